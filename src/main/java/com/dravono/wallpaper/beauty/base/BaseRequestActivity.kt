package com.dravono.wallpaper.beauty.base

import com.dravono.wallpaper.beauty.interfaces.IPresenter
import com.dravono.wallpaper.beauty.interfaces.RequestCallback

/**
 * Subclasses receive request results through RequestCallback and supply the presenter that issues
 * them.
 */
abstract class BaseRequestActivity<T> : BaseActivity(), RequestCallback<T> {

    /**
     * each child SHOULD define the right presenter
     * @return presenter
     */
    protected abstract val mPresenter: IPresenter<T>

}
