package app.branorio.unlockchallenge.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * Creates the view model named by the subclass's type argument before the layout and init run,
 * then lets the subclass observe it.
 */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var viewModel: VM

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        viewModel = ViewModelProvider(this)[vmClass]
        startObserve()
        super.onCreate(savedInstanceState)
    }
}
