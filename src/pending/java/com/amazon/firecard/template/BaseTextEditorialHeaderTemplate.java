package com.amazon.firecard.template;

import com.amazon.firecard.template.utils.CopyUtils;

import java.util.List;
import java.util.Objects;

/**
 * Provides a header and textual editorial template.
 * <b>NOTE:</b> There is no public <code>Builder</code> for this
 * class as it is meant to be abstracted.
 *
 * Please refer to different {@link TextEditorialDisplay} type for details.
 *
 * @param <I> item type
 */
public abstract class BaseTextEditorialHeaderTemplate<I extends Item> extends BaseHeaderTemplate<I> implements TextEditorialDisplay {

    private String editorialText;

    private TextItem link;

    // No argument constructor for deserialization.
    protected BaseTextEditorialHeaderTemplate () {}

    BaseTextEditorialHeaderTemplate (final Builder builder) {
        super (builder);
        this.editorialText = builder.editorialText;
        this.link = CopyUtils.copy (builder.link);
    }

    BaseTextEditorialHeaderTemplate (final BaseTextEditorialHeaderTemplate editorialHeaderTemplate) {
        super (editorialHeaderTemplate);
        this.editorialText = editorialHeaderTemplate.getEditorialText ();
        this.link = CopyUtils.copy (editorialHeaderTemplate.link);
    }

    public String getEditorialText () {
        return this.editorialText;
    }

    @Override
    public TextItem getLink () {
        return this.link;
    }

    /**
     * Abstract builder helper class.
     * @param <T> ultimate template type
     * @param <I> item type
     * @param <B> builder type
     */
    abstract static class Builder<T extends BaseTextEditorialHeaderTemplate,
            I extends Item, B extends Builder> extends BaseHeaderTemplate.Builder<T, I, B> {

        TextItem link;
        String editorialText;

        public Builder(int kind, List<I> items, TextItem header) {
            super (kind, items, header);
        }

        public B withLink(TextItem link) {
            this.link = link;
            return getBuilder();
        }

        public B withEditorialText(String editorialText) {
            this.editorialText = editorialText;
            return getBuilder();
        }
    }

    @SuppressWarnings ({"SimplifiableIfStatement", "PMD.SimplifyBooleanReturns"})
    @Override
    public boolean equals (Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass () != o.getClass ()) {
            return false;
        }
        if (!super.equals (o)) {
            return false;
        }

        BaseTextEditorialHeaderTemplate that = (BaseTextEditorialHeaderTemplate) o;

        if (!Objects.equals (this.link, that.link)) {
            return false;
        }
        if (!Objects.equals (this.editorialText, that.editorialText)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode () {
        int result = super.hashCode ();
        result = 31 * result + Objects.hashCode (this.link);
        result = result + Objects.hash (this.editorialText);
        return result;
    }
}
