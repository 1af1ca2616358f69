package com.pelmevio.product.library.vp;

/**
 * Base class of the presenters of fragment-backed screens.
 */
public abstract class BaseFragmentPresenter extends BasePresenter {
}
