/*
 * Builds a two-pane screen in code, with the current page's rows on the left and a details pane on
 * the right, filled from the Layout tree that createLayout returns. The pages form a stack: header
 * clicks push, back pops, and showPage redraws everything from the top page. Each redraw expands
 * getters anew and hooks mRefresh into every getter it meets, so their refreshView redraws the
 * page. Each row keeps a Runnable in its tag that fills the details pane. Running it records the
 * focused provider, node and id for refreshDetailsPane. Subclasses react through the empty click
 * hooks.
 */
package com.amazon.tv.settingslib;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * A settings screen: the list of the current page's rows on the left, the details pane of the
 * focused row on the right. Choosing a header opens its page; back returns to the page before,
 * and closes the screen from the first page.
 */
public abstract class SettingsLayoutActivity extends Activity {
    /**
     * The top of the stack is the page on screen. After onCreate it always holds at least one
     * page.
     */
    private final Deque<Layout.Header> mPages = new ArrayDeque<>();
    private Layout mLayout;
    private TextView mHeading;
    private LinearLayout mList;
    private FrameLayout mDetailsPane;
    private Layout.DetailsProvider mFocusedProvider;
    private Layout.Node mFocusedNode;
    /**
     * For a selection item this holds the item's id, and otherwise the node's own id.
     */
    private int mFocusedId;
    /**
     * Compared by identity, so the pane is not replaced with the fragment already in it.
     */
    private Fragment mShownDetails;
    /**
     * Lets a redraw of the same page keep the focused row's position.
     */
    private Layout.Header mShownPage;
    /**
     * A single instance is handed to every getter, and it redraws whichever page is on top at that
     * time.
     */
    private final Runnable mRefresh = this::showPage;

    /**
     * Builds the tree the screen shows; called once, in onCreate.
     */
    public abstract Layout createLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout left = new LinearLayout(this);
        left.setOrientation(LinearLayout.VERTICAL);
        mHeading = new TextView(this);
        mHeading.setTextSize(28);
        left.addView(mHeading);
        ScrollView scrollView = new ScrollView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mList);
        left.addView(scrollView);
        // Both panes have weight 1, so they split the width equally.
        root.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mDetailsPane = new FrameLayout(this);
        // The pane needs an id so fragment transactions can target it.
        mDetailsPane.setId(View.generateViewId());
        root.addView(mDetailsPane,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        setContentView(root);

        mLayout = createLayout();
        // A layout of one header opens on that header's page.
        List<Layout.LayoutTreeNode> top = mLayout.getChildren();
        // A layout that holds only one header starts on that header's page. Otherwise the
        // top-level nodes are wrapped in a header with no title, so the heading starts empty.
        if (top.size() == 1 && top.get(0) instanceof Layout.Header) {
            mPages.push((Layout.Header) top.get(0));
        } else {
            Layout.Header.Builder builder = new Layout.Header.Builder(getResources(), "");
            Layout.Header rootHeader = builder.build();
            for (Layout.LayoutTreeNode node : top) {
                rootHeader.add(node);
            }
            mPages.push(rootHeader);
        }
        showPage();
    }

    /**
     * These hooks do nothing here; subclasses override them to act on a click.
     */
    public void onActionClicked(Layout.Action action) {
    }

    public void onSwitchClicked(Layout.Switch aSwitch) {
    }

    /**
     * Opens the header's page.
     */
    public void onHeaderClicked(Layout.Header header) {
        // Back pops this page again.
        mPages.push(header);
        showPage();
    }

    public void onSelectionItemClicked(Layout.SelectionGroup selectionGroup, int itemId) {
    }

    @Override
    public void onBackPressed() {
        // For example, after one header is opened the stack holds 2 pages, so back returns to the
        // first. With 1 page left, the default handling closes the screen.
        if (mPages.size() > 1) {
            mPages.pop();
            showPage();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the details of the focused row again, read afresh from its provider.
     */
    public void refreshDetailsPane() {
        // Nothing happens until some row has had the focus.
        if (mFocusedNode != null) {
            showDetails(mFocusedProvider, mFocusedNode, mFocusedId);
        }
    }

    /**
     * The heading of the page shown now.
     */
    public CharSequence getPageTitle() {
        return mHeading.getText();
    }

    private void showPage() {
        // A getter's refreshView can arrive after the activity has finished, so this guards
        // against drawing then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Layout.Header page = mPages.peek();
        mHeading.setText(page.getHeaderTitle());
        mHeading.setCompoundDrawablesWithIntrinsicBounds(page.getIconResId(), 0, 0, 0);
        // Redrawing the same page keeps the index of the focused row, or -1 when no row has focus.
        // A new page uses -1.
        int focusIndex = page == mShownPage ? mList.indexOfChild(mList.getFocusedChild()) : -1;
        mShownPage = page;
        // Rows are rebuilt from scratch on every redraw.
        mList.removeAllViews();
        View firstFocus = null;
        Runnable firstDetails = null;

        Layout.SelectionGroup selectionGroup = page.getSelectionGroup();
        if (selectionGroup != null) {
            // Selection items are listed before the header's own children.
            for (Layout.SelectionGroup.Item item : selectionGroup.getItems()) {
                CheckedTextView row = new CheckedTextView(this);
                row.setCheckMarkDrawable(android.R.drawable.btn_radio);
                row.setText(TextUtils.isEmpty(item.getDescription())
                        ? item.getTitle() : item.getTitle() + "\n" + item.getDescription());
                row.setChecked(selectionGroup.isSelected(item.getId()));
                Runnable details = () -> showDetails(item.mDetailsProvider, page, item.getId());
                addRow(row, details, v -> onSelectionItemClicked(selectionGroup, item.getId()));
                // The first item gets the focus unless a checked item follows. For example, with
                // items A, B (checked) and C, B gets the focus.
                if (firstFocus == null || row.isChecked()) {
                    firstFocus = row;
                    firstDetails = details;
                }
            }
        }
        // Getters are expanded again on each redraw, so their output reflects current state.
        for (Layout.Node node : expand(page.getChildren())) {
            // Only a disabled node that is not kept visible when disabled is skipped.
            if (!node.isVisible()) {
                continue;
            }
            TextView row;
            if (node instanceof Layout.Switch) {
                android.widget.Switch switchRow = new android.widget.Switch(this);
                switchRow.setChecked(((Layout.Switch) node).isChecked());
                switchRow.setText(node.getTitle());
                row = switchRow;
            } else {
                row = new TextView(this);
                row.setText(rowText(node));
            }
            Runnable details = () -> showDetails(node.getDetailsProvider(), node, node.getId());
            View.OnClickListener onClick = null;
            // A disabled row is shown greyed out and gets no click listener.
            if (node.isEnabled()) {
                onClick = v -> onNodeClicked(node);
            } else {
                row.setEnabled(false);
            }
            addRow(row, details, onClick);
            // The first enabled row gets the focus only when no selection item already took it.
            if (firstFocus == null && node.isEnabled()) {
                firstFocus = row;
                firstDetails = details;
            }
        }
        // getChildAt(-1) gives null. Otherwise the row at the old index gets the focus again if it
        // is enabled, even when the rows have changed, and its details runnable is read back from
        // its tag.
        View kept = mList.getChildAt(focusIndex);
        if (kept != null && kept.isEnabled()) {
            firstFocus = kept;
            firstDetails = (Runnable) kept.getTag();
        }
        // When no row can take the focus, the details pane is left as it was.
        if (firstFocus != null) {
            firstFocus.requestFocus();
            // The details are shown directly as well, so the pane does not wait on a focus-change
            // event.
            firstDetails.run();
        }
    }

    /**
     * A header with a selection group shows the chosen item's title on a second line. With no item
     * chosen, it shows only its own title.
     */
    private String rowText(Layout.Node node) {
        if (node instanceof Layout.Header) {
            Layout.SelectionGroup group = ((Layout.Header) node).getSelectionGroup();
            if (group != null) {
                for (Layout.SelectionGroup.Item item : group.getItems()) {
                    if (group.isSelected(item.getId())) {
                        return node.getTitle() + "\n" + item.getTitle();
                    }
                }
            }
        }
        return node.getTitle();
    }

    /**
     * Getters are replaced by the nodes they build now; headers, actions and switches stay.
     */
    private List<Layout.Node> expand(List<Layout.LayoutTreeNode> children) {
        List<Layout.Node> nodes = new ArrayList<>();
        for (Layout.LayoutTreeNode child : children) {
            if (child instanceof Layout.LayoutGetter) {
                Layout.LayoutGetter getter = (Layout.LayoutGetter) child;
                // Hooking the observer here makes the getter's refreshView redraw this screen.
                getter.mScreenObserver = mRefresh;
                // Nested getters are flattened recursively. A child that is neither a getter nor a
                // node is dropped.
                nodes.addAll(expand(getter.get().getChildren()));
            } else if (child instanceof Layout.Node) {
                Layout.Node node = (Layout.Node) child;
                if (node.mEnabledGetter != null) {
                    // Enabled-state and switch-state getters get the same observer, so a change in
                    // either one redraws the page.
                    node.mEnabledGetter.mScreenObserver = mRefresh;
                }
                if (node instanceof Layout.Switch
                        && ((Layout.Switch) node).getSwitchState() != null) {
                    ((Layout.Switch) node).getSwitchState().mScreenObserver = mRefresh;
                }
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Dispatch is by runtime type, and Header is checked first.
     */
    private void onNodeClicked(Layout.Node node) {
        if (node instanceof Layout.Header) {
            onHeaderClicked((Layout.Header) node);
        } else if (node instanceof Layout.Switch) {
            onSwitchClicked((Layout.Switch) node);
        } else if (node instanceof Layout.Action) {
            onActionClicked((Layout.Action) node);
        }
    }

    private void addRow(TextView row, Runnable details, View.OnClickListener onClick) {
        row.setTextSize(20);
        row.setPadding(24, 16, 24, 16);
        row.setFocusable(true);
        // showPage reads this tag back to restore the details of the row it refocuses.
        row.setTag(details);
        row.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                details.run();
            }
        });
        if (onClick != null) {
            row.setOnClickListener(onClick);
        }
        mList.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The focus state is recorded before the early return, so refreshDetailsPane can repeat this
     * call even when the fragment was unchanged.
     */
    private void showDetails(Layout.DetailsProvider provider, Layout.Node node, int id) {
        mFocusedProvider = provider;
        mFocusedNode = node;
        mFocusedId = id;
        // With no provider the fragment is null, which removes the fragment that is shown.
        Fragment fragment = provider != null ? provider.getDetailsFragment(node, id) : null;
        if (fragment == mShownDetails || isFinishing() || isDestroyed()) {
            return;
        }
        if (fragment == null) {
            // commitAllowingStateLoss lets the pane change even after the activity state has been
            // saved.
            getFragmentManager().beginTransaction().remove(mShownDetails).commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction()
                    .replace(mDetailsPane.getId(), fragment)
                    .commitAllowingStateLoss();
        }
        mShownDetails = fragment;
    }
}
