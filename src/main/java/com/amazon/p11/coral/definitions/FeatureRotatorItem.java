/*
 * Item describing one feature entry: analytics, three separate images, a content id, a
 * description, an intent, a trailer and an IngressContext, on top of BaseItem's fields. Each
 * property is a plain getter and setter pair with no validation, so any of them may be null.
 * hashCode starts from BaseItem's hash, then adds the class-name hash and then each field. equals
 * first requires BaseItem equality and then compares the fields in the same order the hash lists
 * them.
 */
package com.amazon.p11.coral.definitions;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class FeatureRotatorItem extends BaseItem
{

    /**
     * The analytics data for this item.
     */

    private Analytics analytics;

    public Analytics getAnalytics()
    {
        return this.analytics;
    }

    /**
     * Stores the reference itself, so later changes to that Analytics object also change this
     * item's hash and equality.
     */
    public void setAnalytics(final Analytics value)
    {
        this.analytics = value;
    }

    /**
     * Separate from heroImage and logoImage; each of the three images takes part in equality on
     * its own.
     */
    private Image backgroundImage;

    public Image getBackgroundImage()
    {
        return this.backgroundImage;
    }

    public void setBackgroundImage(final Image value)
    {
        this.backgroundImage = value;
    }

    /**
     * The id of the feature. This can be any type of content id.
     */

    private String contentId;

    public String getContentId()
    {
        return this.contentId;
    }

    public void setContentId(final String value)
    {
        this.contentId = value;
    }

    private String description;

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(final String value)
    {
        this.description = value;
    }

    /**
     * The Image for this item.
     */

    private Image heroImage;

    public Image getHeroImage()
    {
        return this.heroImage;
    }

    public void setHeroImage(final Image value)
    {
        this.heroImage = value;
    }

    /**
     * The context to attach to the click event.
     */

    private IngressContext ingressContext;

    public IngressContext getIngressContext()
    {
        return this.ingressContext;
    }

    public void setIngressContext(final IngressContext value)
    {
        this.ingressContext = value;
    }

    private String intent;

    public String getIntent()
    {
        return this.intent;
    }

    public void setIntent(final String value)
    {
        this.intent = value;
    }

    private Image logoImage;

    public Image getLogoImage()
    {
        return this.logoImage;
    }

    public void setLogoImage(final Image value)
    {
        this.logoImage = value;
    }

    private String trailer;

    public String getTrailer()
    {
        return this.trailer;
    }

    public void setTrailer(final String value)
    {
        this.trailer = value;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.p11.coral.definitions.FeatureRotatorItem");

    @Override
    public int hashCode() {
        // A new field must be added both here and in equals, or two equal items could hash
        // differently.
        return Helper.hash(super.hashCode(), classNameHashCode, analytics, backgroundImage, contentId, description, heroImage, ingressContext, intent, logoImage, trailer);
    }

    @Override
    public boolean equals(Object obj) {
         if (!(obj instanceof FeatureRotatorItem)) {
            return false;
          }
    
        FeatureRotatorItem other = (FeatureRotatorItem) obj;
         // super.equals runs first, so a mismatch in BaseItem's fields ends the check before the
         // subclass fields are compared.
         return (super.equals(obj) && Helper.equals(this.analytics, other.analytics) && Helper.equals(this.backgroundImage, other.backgroundImage) && Helper.equals(this.contentId, other.contentId) && Helper.equals(this.description, other.description) && Helper.equals(this.heroImage, other.heroImage) && Helper.equals(this.ingressContext, other.ingressContext) && Helper.equals(this.intent, other.intent) && Helper.equals(this.logoImage, other.logoImage) && Helper.equals(this.trailer, other.trailer));
    }
}
