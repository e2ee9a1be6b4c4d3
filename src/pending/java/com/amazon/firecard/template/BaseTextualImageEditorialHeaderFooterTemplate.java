/*
 * Adds an editorial image and a background color to the text editorial template with header and
 * footer. Its Builder takes the header, footer, editorial text and link up front and sets the
 * image and color through fluent setters. The constructors then copy values from the builder or
 * from another template into the new object. Equality and hashing extend the parent's with the two
 * new fields.
 */
package com.amazon.firecard.template;

import com.amazon.firecard.template.utils.CopyUtils;

import java.util.List;
import java.util.Objects;

/**
 * Provides a header, footer, textual editorial, and image editorial template.
 * <b>NOTE:</b> There is no public <code>Builder</code> for this
 * class as it is meant to be abstracted.
 *
 * Please refer to different {@link EditorialDisplay} type for details.
 *
 * @param <I> item type
 */
public abstract class BaseTextualImageEditorialHeaderFooterTemplate<I extends Item> extends BaseTextEditorialHeaderFooterTemplate<I>
                    implements EditorialDisplay  {

    private ImageItem editorialImage;

    /**
     * Boxed, so null means no color was set and is distinct from 0.
     */
    private Integer editorialBackgroundColor;

    // No argument constructor for deserialization.
    protected BaseTextualImageEditorialHeaderFooterTemplate () {}

    BaseTextualImageEditorialHeaderFooterTemplate (final Builder builder) {
        super (builder);
        // The image goes through CopyUtils.copy, while the Integer color is assigned directly.
        this.editorialImage = CopyUtils.copy (builder.editorialImage);
        this.editorialBackgroundColor = builder.editorialBackgroundColor;
    }

    BaseTextualImageEditorialHeaderFooterTemplate (final BaseTextualImageEditorialHeaderFooterTemplate editorialHeaderTemplate) {
        super (editorialHeaderTemplate);
        // Reads through the getters, so a subclass that overrides them decides what is copied.
        this.editorialImage = CopyUtils.copy (editorialHeaderTemplate.getEditorialItem ());
        this.editorialBackgroundColor = editorialHeaderTemplate.getBackgroundColor ();
    }

    @Override
    public ImageItem getEditorialItem () {
        return this.editorialImage;
    }

    @Override
    public Integer getBackgroundColor () {
        return this.editorialBackgroundColor;
    }

    /**
     * Abstract builder helper class.
     *
     * @param <T> ultimate template type
     * @param <I> item type
     * @param <B> builder type
     */
    abstract static class Builder<T extends BaseTextualImageEditorialHeaderFooterTemplate, I extends Item,
            B extends Builder> extends BaseTextEditorialHeaderFooterTemplate.Builder<T, I, B> {

        ImageItem editorialImage;
        Integer editorialBackgroundColor;

        public Builder(int kind, List<I> items, TextItem primary, TextItem secondary,
                       String editorialText, TextItem link) {
            // primary and secondary become the parent's header and footer, while editorialText and
            // link are stored straight into the inherited builder fields rather than through the
            // setters.
            super (kind, items, primary, secondary);
            this.editorialText = editorialText;
            this.link = link;
        }

        public B withBackgroundColor(Integer backgroundColor) {
            this.editorialBackgroundColor = backgroundColor;
            return getBuilder();
        }

        public B withEditorialImage(ImageItem editorialImage) {
            this.editorialImage = editorialImage;
            return getBuilder();
        }
    }

    @SuppressWarnings ({"SimplifiableIfStatement", "PMD.SimplifyBooleanReturns"})
    @Override
    public boolean equals (Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so only templates of the same concrete class can
        // be equal.
        if (o == null || getClass () != o.getClass ()) {
            return false;
        }
        // The parent compares link and editorial text before the two fields here.
        if (!super.equals (o)) {
            return false;
        }

        BaseTextualImageEditorialHeaderFooterTemplate that = (BaseTextualImageEditorialHeaderFooterTemplate) o;

        if (!Objects.equals (this.editorialImage, that.editorialImage)) {
            return false;
        }
        if (!Objects.equals (this.editorialBackgroundColor, that.editorialBackgroundColor)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode () {
        int result = super.hashCode ();
        result = 31 * result + Objects.hashCode (this.editorialImage);
        // Objects.hash with one argument yields 31 plus that argument's hash, and it is added
        // rather than multiplied in: a color of 5 adds 36, and a null color adds 31.
        result = result + Objects.hash (this.editorialBackgroundColor);
        return result;
    }
}
