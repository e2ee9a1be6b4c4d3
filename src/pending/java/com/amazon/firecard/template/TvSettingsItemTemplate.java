/*
 * Describes one settings entry for the TV UI: a package name, a shared element id, raw image bytes
 * with their MD5 string and file extension, and a parental control flag. Callers set values on the
 * Builder. Its create method hands them to the private constructor, and validate then runs the
 * parent checks before requiring each string and the image bytes. Copies share the same byte
 * array. equals and hashCode compare that array by content and match only this exact class.
 */
package com.amazon.firecard.template;

import com.amazon.firecard.template.utils.ValidationException;
import com.amazon.firecard.template.utils.ValidationUtils;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Arrays;

/**
 * Template containing information about a settings item.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public class TvSettingsItemTemplate extends TvItemTemplate {

    private String packageName;

    private String sharedElementId;

    private byte[] imageBytes;

    private boolean isParentalControlProtected;

    private String imageMD5;

    private String imageExtension;

    /**
     * Leaves every field at its default: null strings and array, and a false flag. Such an
     * instance would not pass the builder's validate.
     */
    private TvSettingsItemTemplate() {
    }

    /**
     * Reached from Builder.create. The values are taken as they stand and are not checked until
     * validate runs.
     */
    private TvSettingsItemTemplate(final TvSettingsItemTemplate.Builder builder) {
        super(builder);

        this.packageName = builder.packageName;
        this.sharedElementId = builder.sharedElementId;
        // Stores the builder's array reference, so later writes to that array through the
        // builder's caller also change this template.
        this.imageBytes = builder.imageBytes;
        this.isParentalControlProtected = builder.isParentalControlProtected;
        this.imageMD5 = builder.imageMD5;
        this.imageExtension = builder.imageExtension;
    }

    /**
     * Constructs a copy of the given template.
     *
     * @param template template to copy.
     */
    public TvSettingsItemTemplate(final TvSettingsItemTemplate template) {
        super(template);

        this.packageName = template.packageName;
        this.sharedElementId = template.sharedElementId;
        // The byte array is shared with the source template, not duplicated.
        this.imageBytes = template.imageBytes;
        this.isParentalControlProtected = template.isParentalControlProtected;
        this.imageMD5 = template.imageMD5;
        this.imageExtension = template.imageExtension;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSharedElementId() {
        return sharedElementId;
    }

    /**
     * Returns the stored array itself, so writing into it changes the results of equals and
     * hashCode for this template.
     */
    public byte[] getImageBytes() {
        return imageBytes;
    }

    public boolean isParentalControlProtected() {
        return isParentalControlProtected;
    }

    public String getImageMD5() {
        return imageMD5;
    }

    public String getImageExtension() {
        return imageExtension;
    }

    @Override
    public Template copy() {
        return new TvSettingsItemTemplate(this);
    }

    @Override
    public int getTemplateId() {
        return TemplateIds.TvSettingsItemTemplate.ordinal();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires the exact class rather than instanceof, so an instance of a subclass never
        // equals one of this class, and equals stays symmetric.
        if (obj == null || TvSettingsItemTemplate.class != obj.getClass()) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }

        TvSettingsItemTemplate other = (TvSettingsItemTemplate) obj;

        // Arrays.equals compares the byte contents. Two null arrays are equal, while null against
        // a non-null array is not.
        if (!Arrays.equals(imageBytes, other.imageBytes)) {
            return false;
        }

        if (isParentalControlProtected != other.isParentalControlProtected) {
            return false;
        }

        if (packageName != null ? !packageName.equals(other.packageName) : other.packageName != null) {
            return false;
        }

        if (sharedElementId != null ? !sharedElementId.equals(other.sharedElementId) : other.sharedElementId != null) {
            return false;
        }

        if (imageMD5 != null ? !imageMD5.equals(other.imageMD5) : other.imageMD5 != null) {
            return false;
        }

        return imageExtension != null ? imageExtension.equals(other.imageExtension) : other.imageExtension == null;
    }

    @Override
    public int hashCode() {
        // Folds in each field with a multiplier of 31. A null string contributes 0, matching the
        // null handling in equals.
        int result = super.hashCode() * 31;
        result = result + ((packageName != null) ? packageName.hashCode() : 0);
        result = result * 31 + ((sharedElementId != null) ? sharedElementId.hashCode() : 0);
        // Hashes the array by content, which keeps it consistent with Arrays.equals, and yields 0
        // for a null array.
        result = result * 31 + Arrays.hashCode(imageBytes);
        // Boolean.hashCode yields 1231 for true and 1237 for false, so the flag always adds a
        // nonzero term.
        result = result * 31 + Boolean.valueOf(isParentalControlProtected).hashCode();
        result = result * 31 + ((imageMD5 != null) ? imageMD5.hashCode() : 0);
        result = result * 31 + ((imageExtension != null) ? imageExtension.hashCode() : 0);

        return result;
    }

    public static class Builder extends TvItemTemplate.Builder<TvSettingsItemTemplate, Builder> {

        private String packageName;

        private String sharedElementId;

        private byte[] imageBytes;

        private boolean isParentalControlProtected;

        private String imageMD5;

        private String imageExtension;

        /**
         * Sets the package name
         *
         * @param packageName the package name
         *
         * @return the builder.
         */
        public Builder withPackageName(final String packageName) {
            this.packageName = packageName; return getBuilder();
        }

        /**
         * Sets the sharedElementId
         *
         * @param sharedElementId the sharedElementId
         *
         * @return the builder.
         */
        public Builder withSharedElementId(final String sharedElementId) {
            this.sharedElementId = sharedElementId; return getBuilder();
        }

        /**
         * Sets the image bytes
         *
         * @param imageBytes the image bytes
         *
         * @return the builder.
         */
        public Builder withImageBytes(final byte[] imageBytes) {
            this.imageBytes = imageBytes; return getBuilder();
        }

        /**
         * Sets if the item is parental-control protected
         *
         * @param isParentalControlProtected if the item is parental-control protected
         *
         * @return the builder.
         */
        public Builder withIsParentalControlProtected(final boolean isParentalControlProtected) {
            // If this is never called, the flag stays false, which is the primitive default.
            this.isParentalControlProtected = isParentalControlProtected; return getBuilder();
        }

        /**
         * Sets the image MD5 hash
         *
         * @param imageMD5 the image MD5 hash
         *
         * @return the builder.
         */
        public Builder withImageMD5(final String imageMD5) {
            this.imageMD5 = imageMD5; return getBuilder();
        }

        /**
         * Sets the file extension (i.e. "png", "gif")
         *
         * @param imageExtension the file extension
         *
         * @return the builder.
         */
        public Builder withImageExtension(final String imageExtension) {
            this.imageExtension = imageExtension; return getBuilder();
        }

        @Override
        protected TvSettingsItemTemplate create() {
            return new TvSettingsItemTemplate(this);
        }

        @Override
        protected void validate(TvSettingsItemTemplate tvSettingsItemTemplate) throws ValidationException {
            // The parent's checks run first, so a failure there is reported before any of the
            // field checks below.
            super.validate(tvSettingsItemTemplate);
            ValidationUtils.checkNotEmpty(tvSettingsItemTemplate.packageName, "packageName");
            ValidationUtils.checkNotEmpty(tvSettingsItemTemplate.sharedElementId, "sharedElementId");
            // The image bytes go through checkNotNull instead of the checkNotEmpty used for the
            // string fields. The parental control flag has no check at all.
            ValidationUtils.checkNotNull(tvSettingsItemTemplate.imageBytes, "imageBytes");
            ValidationUtils.checkNotEmpty(tvSettingsItemTemplate.imageMD5, "imageMD5");
            ValidationUtils.checkNotEmpty(tvSettingsItemTemplate.imageExtension, "imageExtension");
        }

        @Override
        protected Builder getBuilder() {
            return this;
        }
    }
}
