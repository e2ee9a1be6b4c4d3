package com.amazon.firecard.template;

import com.amazon.firecard.template.utils.CopyUtils;

import java.util.List;

/**
 * Provides a similar list of items template (eg. List and Grid).
 * <b>NOTE:</b> There is no public <code>Builder</code> for this
 * class as it is meant to be abstracted.
 *
 * Please refer to different {@link ItemDisplay} type for details.
 *
 * @param <I> item type in the display
 */
public abstract class BaseItemTemplate<I extends Item> extends BaseTemplate implements ItemDisplay<I> {

    private List<I> items;

    // No argument constructor for deserialization.
    protected BaseItemTemplate () {}

    BaseItemTemplate (final Builder builder) {
        super (builder);
        this.items = CopyUtils.copyList (builder.items);
    }

    BaseItemTemplate (final BaseItemTemplate baseItemContent) {
        super (baseItemContent);
        this.items = CopyUtils.copyList (baseItemContent.getItems ());
    }

    public Template copyWithNewItems (final List<I> items) {
        final BaseItemTemplate<I> result = (BaseItemTemplate<I>)copy ();
        result.items = items;
        return result;
    }

    @Override
    public List<I> getItems () {
        return this.items;
    }

    @Override
    public int getItemCount () {
        return this.items == null ? 0 : this.items.size ();
    }

    /**
     * Abstract builder helper class.
     *
     * @param <T> ultimate template type
     * @param <I> item type
     * @param <B> builder type
     */
    abstract static class Builder<T extends BaseItemTemplate,
            I extends Item, B extends Builder> extends BaseTemplate.Builder<T, B> {
        final List<I> items;

        Builder (final int kind, final List<I> items) {
            super (kind);
            this.items = items;
        }
    }

    @SuppressWarnings ({"SimplifiableIfStatement", "PMD.OnlyOneReturn"})
    @Override
    public boolean equals (final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass () != o.getClass ()) {
            return false;
        }
        if (!super.equals (o)) {
            return false;
        }

        final BaseItemTemplate<?> that = (BaseItemTemplate<?>) o;
        return this.items != null ? this.items.equals (that.items) : that.items == null;
    }

    @Override
    public int hashCode () {
        int result = super.hashCode ();
        result = 31 * result + (this.items != null ? this.items.hashCode () : 0);
        return result;
    }

    @Override
    public boolean removeItem (Item item) {
        return getItems () != null && getItems ().remove (item);
    }
}
