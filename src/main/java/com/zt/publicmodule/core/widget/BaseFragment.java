/*
 * Fragment base that keeps the host context from onAttach and a database helper from onCreate on,
 * so subclasses can use both in their later callbacks. The helper is fetched lazily through
 * getDatabaseHelper, so it can also be obtained early, once the fragment is attached.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.publicmodule.core.database.DatabaseHelper;

/**
 * Base of the app's tab and page fragments: holds the activity as mContext from attach and the
 * database helper from create on.
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach and not cleared on detach.
     */
    protected Context mContext;
    protected DatabaseHelper databaseHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the lazy getter, so a helper already fetched by a subclass or a caller is
        // kept rather than replaced.
        databaseHelper = getDatabaseHelper();
    }

    protected View getViews(LayoutInflater inflater, int layoutId, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(layoutId, container, attachToRoot);
    }

    /**
     * Creates the helper from the host activity on the first call and returns the same one
     * afterwards. It is synchronized so two threads cannot both see null and fetch it twice. It
     * needs the fragment to be attached, since getActivity() is null before that.
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getInstance(getActivity());
        }
        return databaseHelper;
    }
}
