package com.brarera.shoppingguide.ui.fragment.base;

/**
 * Base of the index tabs, which IndexActivity shows and hides.
 */
public abstract class BaseChildFragment extends BaseFragment {
}
