/*
 * Base fragment that inflates the layout named by the subclass and keeps the host activity once
 * attached. Its findViewById searches the inflated view and returns null while no view exists.
 */
package com.dravono.wallpaper.beauty.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected abstract val mLayoutId: Int
    @Volatile
    protected var mActivity: AppCompatActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(mLayoutId, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws if the host context is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    protected fun <T : View?> findViewById(id: Int): T? {
        val view: View? = view
        return if (view != null) {
            view.findViewById<View>(id) as T?
        } else null
    }
}
