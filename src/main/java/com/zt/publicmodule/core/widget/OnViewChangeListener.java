package com.zt.publicmodule.core.widget;

/**
 * Told by WelcomeScrollLayout which page has come to rest.
 */
public interface OnViewChangeListener {
    /**
     * position counts pages from 0 and is already clamped to the existing pages.
     */
    void OnViewChange(int position);
}
