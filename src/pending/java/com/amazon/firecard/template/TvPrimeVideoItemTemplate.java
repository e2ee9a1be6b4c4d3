package com.amazon.firecard.template;

import com.amazon.firecard.template.utils.ValidationException;
import com.amazon.firecard.template.utils.ValidationUtils;

import java.util.Objects;

/**
 * TvItemTemplate displaying a Prime Video card.
 */
public class TvPrimeVideoItemTemplate extends TvItemTemplate {

    private String id;

    /**
     * Constructs an empty TvPrimeVideoItemTemplate
     */
    public TvPrimeVideoItemTemplate() {
    }

    /**
     * Constructs a TvPrimeVideoItemTemplate with an Id.
     * @param id the card's Id.
     */
    public TvPrimeVideoItemTemplate(final String id) {
        this.id = id;
    }

    /**
     * Constructs a copy of a given TvPrimeVideoItemTemplate.
     *
     * @param template the template to copy.
     */
    public TvPrimeVideoItemTemplate(final TvPrimeVideoItemTemplate template) {
        super(template);
        id = template.id;
    }

    TvPrimeVideoItemTemplate(final TvPrimeVideoItemTemplate.Builder builder) {
        super(builder);
        id = builder.id;
    }

    @Override
    public Template copy() {
        return new TvPrimeVideoItemTemplate(this);
    }

    @Override
    public int getTemplateId() {
        return TemplateIds.TvPrimeVideoItemTemplate.ordinal();
    }

    /**
     * Gets the id of the card.
     *
     * @return the id of the card.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof TvPrimeVideoItemTemplate)) {
            return false;
        }

        if (!(super.equals(other))) {
            return false;
        }

        TvPrimeVideoItemTemplate template = (TvPrimeVideoItemTemplate)other;

        // Check id.
        return Objects.equals(id, template.getId());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode() * 31;
        result += (id != null ? id.hashCode() : 0);
        return result;
    }

    public static class Builder extends TvItemTemplate.Builder<TvPrimeVideoItemTemplate, Builder> {
        private String id;

        /**
         * Sets the id of the card.
         *
         * @param id the id of the card.
         *
         * @return the builder.
         */
        @Override
        public Builder withId(final String id) {
            this.id = id; return getBuilder();
        }

        @Override
        protected TvPrimeVideoItemTemplate create() {
            return new TvPrimeVideoItemTemplate(this);
        }

        @Override
        protected void validate(TvPrimeVideoItemTemplate primeVideoItemTemplate) throws ValidationException {
            ValidationUtils.checkNotEmpty(primeVideoItemTemplate.getId(), "id");
        }

        @Override
        protected Builder getBuilder() {
            return this;
        }
    }
}
