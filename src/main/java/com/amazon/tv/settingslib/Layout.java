package com.amazon.tv.settingslib;

import android.app.Fragment;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tree a {@link SettingsLayoutActivity} shows: headers (pages) holding actions, switches,
 * nested headers, a selection group, or getters that build a part of the tree when it is shown.
 */
public class Layout {
    private final List<LayoutTreeNode> mChildren = new ArrayList<>();

    /**
     * A null node is skipped.
     */
    public Layout add(LayoutTreeNode node) {
        if (node != null) {
            mChildren.add(node);
        }
        return this;
    }

    public List<LayoutTreeNode> getChildren() {
        return Collections.unmodifiableList(mChildren);
    }

    /**
     * Anything a header can hold.
     */
    public abstract static class LayoutTreeNode {
    }

    /**
     * Gives the fragment shown in the details pane while a node (or, for a selection group, one of
     * its items, given by id) has the focus.
     */
    public interface DetailsProvider {
        Fragment getDetailsFragment(Node node, int id);
    }

    public interface LayoutNodeRefreshListener {
        void onRefreshView();

        Node getSelectedNode();
    }

    /**
     * A value read each time the screen is drawn. refreshView() tells the listener and the screen
     * that the value may have changed.
     */
    public abstract static class BooleanGetter {
        private LayoutNodeRefreshListener mListener;
        Runnable mScreenObserver;

        public abstract boolean get();

        public void setListener(LayoutNodeRefreshListener listener) {
            mListener = listener;
        }

        public void refreshView() {
            if (mListener != null) {
                mListener.onRefreshView();
            }
            if (mScreenObserver != null) {
                mScreenObserver.run();
            }
        }
    }

    /**
     * A part of the tree built by get() each time its page is shown.
     */
    public abstract static class LayoutGetter extends LayoutTreeNode {
        private LayoutNodeRefreshListener mListener;
        Runnable mScreenObserver;

        public abstract Layout get();

        public void setListener(LayoutNodeRefreshListener listener) {
            mListener = listener;
        }

        public void refreshView() {
            if (mListener != null) {
                mListener.onRefreshView();
            }
            if (mScreenObserver != null) {
                mScreenObserver.run();
            }
        }
    }

    /**
     * A row of the screen: title, details pane and enabled state.
     */
    public abstract static class Node extends LayoutTreeNode {
        final int mId;
        final String mMetricName;
        final String mTitle;
        final DetailsProvider mDetailsProvider;
        final BooleanGetter mEnabledGetter;
        final boolean mVisibleWhenDisabled;

        Node(NodeBuilder<?> builder, int id) {
            mId = id;
            mMetricName = builder.mMetricName;
            mTitle = builder.mTitle;
            mDetailsProvider = builder.mDetailsProvider;
            mEnabledGetter = builder.mEnabledGetter;
            mVisibleWhenDisabled = builder.mVisibleWhenDisabled;
        }

        public int getId() {
            return mId;
        }

        public String getMetricName() {
            return mMetricName;
        }

        public String getTitle() {
            return mTitle;
        }

        public boolean isEnabled() {
            return mEnabledGetter == null || mEnabledGetter.get();
        }

        boolean isVisible() {
            return mVisibleWhenDisabled || isEnabled();
        }

        DetailsProvider getDetailsProvider() {
            return mDetailsProvider;
        }
    }

    /**
     * Common builder calls of all rows.
     */
    @SuppressWarnings("unchecked")
    abstract static class NodeBuilder<B extends NodeBuilder<B>> {
        final Resources mRes;
        final String mMetricName;
        String mTitle;
        DetailsProvider mDetailsProvider;
        BooleanGetter mEnabledGetter;
        boolean mVisibleWhenDisabled = true;

        NodeBuilder(Resources res, String metricName) {
            mRes = res;
            mMetricName = metricName;
        }

        public B title(int titleResId) {
            mTitle = mRes.getString(titleResId);
            return (B) this;
        }

        public B detailsPane(DetailsProvider detailsProvider) {
            mDetailsProvider = detailsProvider;
            return (B) this;
        }

        /**
         * The row is enabled while the getter answers true. A disabled row stays on screen, not
         * selectable, when visibleWhenDisabled is true, and is left out otherwise. A later call
         * replaces an earlier one.
         */
        public B enabled(BooleanGetter enabledGetter, boolean visibleWhenDisabled) {
            mEnabledGetter = enabledGetter;
            mVisibleWhenDisabled = visibleWhenDisabled;
            return (B) this;
        }
    }

    /**
     * A page: choosing it shows its children, or its selection group.
     */
    public static class Header extends Node {
        private final String mHeaderTitle;
        private final int mIconResId;
        private final List<LayoutTreeNode> mChildren = new ArrayList<>();
        private SelectionGroup mSelectionGroup;

        Header(Builder builder) {
            super(builder, 0);
            mHeaderTitle = builder.mHeaderTitle;
            mIconResId = builder.mIconResId;
        }

        /**
         * A null node is skipped.
         */
        public Header add(LayoutTreeNode node) {
            if (node != null) {
                mChildren.add(node);
            }
            return this;
        }

        public Header setSelectionGroup(SelectionGroup selectionGroup) {
            mSelectionGroup = selectionGroup;
            return this;
        }

        public SelectionGroup getSelectionGroup() {
            return mSelectionGroup;
        }

        public List<LayoutTreeNode> getChildren() {
            return Collections.unmodifiableList(mChildren);
        }

        /**
         * The heading of the page; the row title when no heading was given.
         */
        public String getHeaderTitle() {
            return mHeaderTitle != null ? mHeaderTitle : getTitle();
        }

        public int getIconResId() {
            return mIconResId;
        }

        public static class Builder extends NodeBuilder<Builder> {
            String mHeaderTitle;
            int mIconResId;

            public Builder(Resources res, String metricName) {
                super(res, metricName);
            }

            public Builder headerTitle(int headerTitleResId) {
                mHeaderTitle = mRes.getString(headerTitleResId);
                return this;
            }

            public Builder icon(int iconResId) {
                mIconResId = iconResId;
                return this;
            }

            public Header build() {
                return new Header(this);
            }
        }
    }

    /**
     * A row that reports its choice to {@link SettingsLayoutActivity#onActionClicked}.
     */
    public static class Action extends Node {
        Action(Builder builder) {
            super(builder, builder.mActionId);
        }

        public int getActionId() {
            return getId();
        }

        public static class Builder extends NodeBuilder<Builder> {
            final int mActionId;

            public Builder(Resources res, int actionId, String metricName) {
                super(res, metricName);
                mActionId = actionId;
            }

            public Action build() {
                return new Action(this);
            }
        }
    }

    /**
     * An on/off row; its state is read from the switch-state getter.
     */
    public static class Switch extends Node {
        private final BooleanGetter mSwitchState;

        Switch(Builder builder) {
            super(builder, builder.mSwitchId);
            mSwitchState = builder.mSwitchState;
        }

        public boolean isChecked() {
            return mSwitchState != null && mSwitchState.get();
        }

        BooleanGetter getSwitchState() {
            return mSwitchState;
        }

        public static class Builder extends NodeBuilder<Builder> {
            final int mSwitchId;
            BooleanGetter mSwitchState;

            public Builder(Resources res, int switchId, String metricName) {
                super(res, metricName);
                mSwitchId = switchId;
            }

            public Builder switchState(BooleanGetter switchState) {
                mSwitchState = switchState;
                return this;
            }

            public Switch build() {
                return new Switch(this);
            }
        }
    }

    /**
     * A list of choices of which at most one is selected.
     */
    public static class SelectionGroup {
        private final List<Item> mItems;
        private int mSelectedId;
        private boolean mHasSelection;

        SelectionGroup(Builder builder) {
            mItems = builder.mItems;
            mSelectedId = builder.mSelectedId;
            mHasSelection = builder.mHasSelection;
        }

        public List<Item> getItems() {
            return Collections.unmodifiableList(mItems);
        }

        public void setSelected(int id) {
            mSelectedId = id;
            mHasSelection = true;
        }

        public boolean isSelected(int id) {
            return mHasSelection && mSelectedId == id;
        }

        public static class Item {
            final String mTitle;
            final String mDescription;
            final int mId;
            final DetailsProvider mDetailsProvider;
            final String mMetricName;

            Item(String title, String description, int id, DetailsProvider detailsProvider,
                    String metricName) {
                mTitle = title;
                mDescription = description;
                mId = id;
                mDetailsProvider = detailsProvider;
                mMetricName = metricName;
            }

            public String getTitle() {
                return mTitle;
            }

            public String getDescription() {
                return mDescription;
            }

            public int getId() {
                return mId;
            }
        }

        public static class Builder {
            final List<Item> mItems;
            int mSelectedId;
            boolean mHasSelection;

            public Builder(int size) {
                mItems = new ArrayList<>(size);
            }

            public Builder add(String title, String description, int id,
                    DetailsProvider detailsProvider, String metricName) {
                mItems.add(new Item(title, description, id, detailsProvider, metricName));
                return this;
            }

            public Builder select(int id) {
                mSelectedId = id;
                mHasSelection = true;
                return this;
            }

            public SelectionGroup build() {
                return new SelectionGroup(this);
            }
        }
    }
}
