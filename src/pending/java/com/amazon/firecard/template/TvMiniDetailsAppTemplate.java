package com.amazon.firecard.template;

import com.amazon.firecard.template.utils.ValidationException;
import com.amazon.firecard.template.utils.ValidationUtils;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * TvItemTemplate that contains an app's id and its mini details image url.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public final class TvMiniDetailsAppTemplate extends TvItemTemplate {

    private String mId;

    private String mMiniDetailsImageUrl;

    /**
     * Constructs an empty template.
     */
    public TvMiniDetailsAppTemplate() {
    }

    /**
     * Constructs a template the given id and mini details image url.
     *
     * @param id id of the app
     * @param miniDetailsImageUrl mini details image url of the app
     */
    public TvMiniDetailsAppTemplate(final String id, final String miniDetailsImageUrl) {
        mId = id;
        mMiniDetailsImageUrl = miniDetailsImageUrl;
    }

    /**
     * Constructs a copy of the given template.
     *
     * @param template template to copy.
     */
    public TvMiniDetailsAppTemplate(final TvMiniDetailsAppTemplate template) {
        super(template);
        this.mId = template.mId;
        this.mMiniDetailsImageUrl = template.mMiniDetailsImageUrl;
    }

    TvMiniDetailsAppTemplate(final Builder builder) {
        super(builder);

        this.mId = builder.mId;
        this.mMiniDetailsImageUrl = builder.mMiniDetailsImageUrl;
    }

    @Override
    public Template copy() {
        return new TvMiniDetailsAppTemplate(this);
    }

    @Override
    public int getTemplateId() {
        return TemplateIds.TvMiniDetailsAppTemplate.ordinal();
    }

    /**
     * Returns the app's id.
     *
     * @return mId
     */
    @Override
    public String getId() {
        return mId;
    }

    /**
     * Returns the mini details image url.
     *
     * @return mMiniDetailsImageUrl
     */
    public String getMiniDetailsImageUrl() {
        return mMiniDetailsImageUrl;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TvMiniDetailsAppTemplate)) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }

        TvMiniDetailsAppTemplate other = (TvMiniDetailsAppTemplate) obj;

        return  (mId != null ? mId.equals(other.getId()) : other.getId() == null) &&
                (mMiniDetailsImageUrl != null ? mMiniDetailsImageUrl.equals(other.getMiniDetailsImageUrl())
                        : other.getMiniDetailsImageUrl() == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 37 * result + (mId != null ? mId.hashCode() : 0);
        result = 37 * result + (mMiniDetailsImageUrl != null ? mMiniDetailsImageUrl.hashCode() : 0);
        return result;
    }

    /**
     * Implementation of the builder pattern that allows the construction of a mini details app template.
     */
    public static class Builder extends TvItemTemplate.Builder<TvMiniDetailsAppTemplate, Builder> {

        private String mId;

        private String mMiniDetailsImageUrl;

        /**
         * Constructs a builder with no fields set.
         */
        public Builder() {
        }

        @Override
        public Builder withId(final String id) {
            mId = id;
            return getBuilder();
        }

        /**
         * Sets the mini details image url.
         *
         * @param miniDetailsImageUrl the mini details image url.
         *
         * @return the builder.
         */
        public Builder withMiniDetailsImageUrl(final String miniDetailsImageUrl) {
            mMiniDetailsImageUrl = miniDetailsImageUrl;
            return getBuilder();
        }

        @Override
        protected TvMiniDetailsAppTemplate create() {
            return new TvMiniDetailsAppTemplate(this);
        }

        @Override
        protected void validate(final TvMiniDetailsAppTemplate tvMiniDetailsLeaf) throws ValidationException {
            ValidationUtils.checkNotEmpty(tvMiniDetailsLeaf.getId(), "mId");
            ValidationUtils.checkNotEmpty(tvMiniDetailsLeaf.getMiniDetailsImageUrl(), "mMiniDetailsImageUrl");
        }

        @Override
        protected Builder getBuilder() {
            return this;
        }
    }
}
