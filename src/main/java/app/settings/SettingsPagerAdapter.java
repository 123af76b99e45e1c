/*
 * Supplies a two-page ViewPager with fragments. It batches attach, detach and add operations into
 * one FragmentTransaction, which instantiateItem or destroyItem open when needed and finishUpdate
 * commits. Pages are found by a tag built from the container id and the position, so an existing
 * fragment is reattached rather than recreated. setPrimaryItem keeps currentPrimary pointing at
 * the shown fragment and switches menu visibility and the user-visible hint between the old and
 * new primary.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Adapter for pager with settings fragments.
 */
public final class SettingsPagerAdapter extends PagerAdapter {
    public final FragmentManager fragmentManager;
    /**
     * Pending transaction shared by instantiateItem and destroyItem. Null means nothing is queued,
     * and finishUpdate resets it to null after committing.
     */
    public FragmentTransaction curTransaction = null;
    /**
     * Blocks a nested commit while commitNowAllowingStateLoss is running. It is set only inside
     * the try and cleared in the finally block.
     */
    public boolean executingFinish;
    /**
     * Fragment currently marked as the primary page, or null. It is cleared when that fragment is
     * detached.
     */
    public Fragment currentPrimary = null;

    /**
     * rowId and widgetId are copied unchanged into each page's arguments under "_id" and
     * "widgetId".
     */
    public final int rowId;
    public final int widgetId;

    public SettingsPagerAdapter(FragmentManager fragmentManager, int rowId, int widgetId) {

        super();
        this.fragmentManager = fragmentManager;
        this.widgetId = widgetId;
        this.rowId = rowId;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        // This local shadows the field, so the fragment's own manager is compared against the
        // adapter's.
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null && fragmentManager != this.fragmentManager) {
            throw new IllegalStateException(
                    "Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment + " is already attached to a FragmentManager.");
        }
        // Detach keeps the fragment in the manager, so instantiateItem can later find it by tag
        // and reattach it.
        curTransaction.detach(fragment);

        if (fragment.equals(currentPrimary)) {
            currentPrimary = null;
        }

    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // If a commit is already in progress, the pending transaction is dropped instead of
            // being committed a second time.
            if (!executingFinish) {
                try {
                    executingFinish = true;
                    // Commits synchronously and does not fail when the activity's state has
                    // already been saved.
                    curTransaction.commitNowAllowingStateLoss();
                } finally {
                    executingFinish = false;
                }
            }

            curTransaction = null;
        }

    }

    @Override
    public int getCount() {
        // Fixed at two pages: text settings at position 0 and shadow settings at position 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return "Text Setting";
            case 1:
                return "Shadow Setting";

        }
        // Any other position falls back to the first page's title.
        return "Text Setting";

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        long itemId = position;
        Fragment fragment;

        // Tag example: container id 7 and position 1 give "android:switcher:7:1". The same string
        // is used when the fragment is added below.
        String name = "android:switcher:" + container.getId() + ":" + itemId;
        fragment = fragmentManager.findFragmentByTag(name);

        if (fragment != null) {

            curTransaction.attach(fragment);

        } else {


            switch (position) {
                case 0:
                    fragment = TextSettingFragment.newInstance(position, rowId, widgetId);
                    break;
                case 1:
                    // Built inline with the same three argument keys that
                    // TextSettingFragment.newInstance sets.
                    fragment = new ShadowSettingsFragment();

                    Bundle args = new Bundle();
                    args.putInt("pageindex", position);
                    args.putInt("_id", rowId);
                    args.putInt("widgetId", widgetId);
                    fragment.setArguments(args);
                    break;
                default:
                    // Positions other than 0 and 1 also get a text settings page.
                    fragment = TextSettingFragment.newInstance(position, rowId, widgetId);

                    break;

            }

            curTransaction.add(container.getId(), fragment,
                    "android:switcher:" + container.getId() + ":" + itemId);


        }


        // New or reattached pages start with menu and user hint off; setPrimaryItem later turns
        // them on for the shown page.
        if (fragment != currentPrimary) {
            if (fragment.isMenuVisible()) {
                fragment.setMenuVisibility(false);
            }
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // A view belongs to a page when it is that fragment's root view instance.
        return ((Fragment) o).getView() == v;
    }

    public void onPagerReset() {

    }

    public void onPagerIdle() {

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        // Acts only when the primary changes: the old primary is hidden, and the new one is shown
        // and remembered.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                if (currentPrimary.isMenuVisible()) {
                    currentPrimary.setMenuVisibility(false);
                }
                currentPrimary.setUserVisibleHint(false);
            }


            if (!fragment.isMenuVisible()) {
                fragment.setMenuVisibility(true);
            }
            fragment.setUserVisibleHint(true);

            currentPrimary = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Without an id, the fragment tags would not identify the pager.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
