/*
 * Abstract base for TV navigation templates that carries a list of sub-navigation templates and a
 * screen fragment class name. Concrete subclasses fill both through the generic Builder, and the
 * protected constructors copy them from either a builder or another template. Both fields feed
 * equals and hashCode alongside the parent's state. The template reports itself as holding no
 * images and no items.
 */
package com.amazon.firecard.template;

import com.amazon.firecard.template.utils.ValidationException;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * The TvNavTemplate should contain data necessary to present a TV card.  The base class
 * contains components of the TV navigation card.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class TvNavTemplate extends Template {

    private List<TvSubNavTemplate> subNavTemplates;

    private String screenFragmentClassName;

    protected TvNavTemplate() {

    }

    protected TvNavTemplate(final TvNavTemplate template) {
        super(template);
        // The copy keeps the same list instance as the source, so changes to that list show up in
        // both templates.
        this.subNavTemplates = template.subNavTemplates;
        this.screenFragmentClassName = template.screenFragmentClassName;
    }

    protected TvNavTemplate(final Builder<? extends TvNavTemplate, ? extends Builder> builder) {
        super(builder);
        this.subNavTemplates = builder.subNavTemplates;
        this.screenFragmentClassName = builder.screenFragmentClassName;
    }

    public List<TvSubNavTemplate> getSubNavTemplates() {
        return subNavTemplates;
    }

    public String getScreenFragmentClassName() {
        return screenFragmentClassName;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof TvNavTemplate)) {
            return false;
        }

        if (!(super.equals(other))) {
            return false;
        }

        TvNavTemplate tvNavTemplate = (TvNavTemplate) other;
        // Each field is compared null-safely: two nulls count as equal, and null against non-null
        // does not.
        return ((subNavTemplates != null) ? subNavTemplates.equals(tvNavTemplate.subNavTemplates)
                : (tvNavTemplate.subNavTemplates == null)) &&
                ((screenFragmentClassName != null) ? screenFragmentClassName.equals(tvNavTemplate.screenFragmentClassName)
                : (tvNavTemplate.screenFragmentClassName == null));
    }

    @Override
    public int hashCode() {
        int result = super.hashCode() * 31;
        // The list's hash is added without a further multiply, and only the class name term is
        // shifted by 31.
        result = result + ((subNavTemplates != null) ? subNavTemplates.hashCode() : 0);
        result = 31 * result + ((screenFragmentClassName != null) ? screenFragmentClassName.hashCode() : 0);
        return result;
    }

    @Override
    public List<? extends ImageItem> getImages() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public boolean removeItem(Item item) {
        // Nothing is ever removed here, whatever item is passed.
        return false;
    }

    public static abstract class Builder<T extends TvNavTemplate, B extends Builder>
            extends Template.Builder<T, B> {

        private List<TvSubNavTemplate> subNavTemplates;

        private String screenFragmentClassName;

        /**
         * Sets the screen fragment class name.
         *
         * @param screenFragmentClassName the screen fragment class name
         * @return this builder
         */
        public B withScreenFragmentClassName(final String screenFragmentClassName) {
            // The unchecked cast relies on the subclass's getBuilder returning its own builder
            // type B.
            this.screenFragmentClassName = screenFragmentClassName; return (B) getBuilder();
        }

        /**
         * Sets the subnav templates.
         *
         * @param subNavTemplates the subnav templates
         *
         * @return this builder
         */
        public B withSubnavs(final List<TvSubNavTemplate> subNavTemplates) {
            this.subNavTemplates = subNavTemplates; return (B) getBuilder();
        }

        /**
         * Performs no checks, so either field may be left null on a built template.
         */
        @Override
        protected void validate(T tvTemplate) throws ValidationException {}
    }
}
