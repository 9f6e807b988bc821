/*
 * Creates view models in one of two ways, chosen by mode, and only through the overload that takes
 * CreationExtras. Mode 0 builds a view-model component from the builder held in dependency, then
 * returns a model made either by a provider or by an assisted factory, both found by the model
 * class's fully qualified name. Any other mode treats dependency as a Context, resolves the
 * application's singleton component, builds a retained component from it and returns d_2 made from
 * that component and the saved state holder.
 */
package app.viewmodel.factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import app.di.ActivityRetainedComponentBuilderImpl
import app.di.ViewModelComponentBuilderImpl
import androidx.lifecycle.viewmodel.CreationExtras as ViewModelExtras
import dagger.hilt.EntryPoints as AppLog
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint as c_2
import dagger.hilt.android.internal.managers.savedStateHandleHolder
import com.google.firebase.messaging.s_2
import components.RetainedComponentImpl
import components.SingletonComponentImpl
import components.ViewModelComponentImpl
import dagger.hilt.android.internal.managers.d_2
import dagger.hilt.android.internal.Contexts
import maps.MapConstants
import javax.inject.Provider as ValueProvider

class ViewModelFactory(
  @JvmField val mode: Int,
  @JvmField val source: Any?,
  @JvmField val dependency: Any?
) : ViewModelProvider.Factory {

  /**
   * Both branches throw the same UnsupportedOperationException, so callers must use the overload
   * that takes CreationExtras.
   */
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    when (mode) {
      0 -> throw UnsupportedOperationException(
          "Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
      else -> throw UnsupportedOperationException(
          "Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
    }
  }

  override fun <T : ViewModel> create(modelClass: Class<T>, extras: ViewModelExtras): T {
    when (mode) {
      0 -> {
        // Each create call gets its own lifecycle, which is tied to the view model's clearing at
        // the end of this branch.
        val closeables = RetainedLifecycleImpl()
        // In mode 0, dependency must be a ViewModelComponentBuilderImpl; any other type fails
        // these casts with ClassCastException.
        val componentBuilder = dependency as ViewModelComponentBuilder
        // createSavedStateHandle requires the saved state registry owner and the view model store
        // owner in extras, and throws if either is missing.
        val savedStateHandle = extras.createSavedStateHandle()
        val builder = componentBuilder as ViewModelComponentBuilderImpl
        // The builder is mutated in place, so a builder shared between calls keeps the latest
        // call's handle and lifecycle.
        builder.savedStateHandle = savedStateHandle
        builder.closeables = closeables
        val component = ViewModelComponentImpl(
            builder.singletonComponent as SingletonComponentImpl, builder.activityRetainedComponent as RetainedComponentImpl)
        // Looks up the entry point on the new component and casts the result back to
        // ViewModelComponentImpl to reach its per-class factory fields.
        val viewModelComponent =
            AppLog.get(component, ViewModelMapEntryPoint::class.java) as ViewModelComponentImpl
        // Keys must equal Class.name of the requested model; the initial capacity only sizes the
        // table and does not limit how many entries it can hold.
        val mapBuilder = HashMap<String, ValueProvider<*>>(27)
        mapBuilder.put("com.evnevik.customer.ui.main.booking.BookingViewModel", viewModelComponent.bookingViewModelFactory)
        mapBuilder.put("com.evnevik.customer.ui.view.selsafen.SelsaFenViewModel", viewModelComponent.selsaFenViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.cancel.CancelRideViewModel", viewModelComponent.cancelRideViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.CancelledRidesViewModel", viewModelComponent.cancelledRidesViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.CompletedRidesViewModel", viewModelComponent.completedRidesViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.payments.viewmodel.CreditCardViewModel", viewModelComponent.creditCardViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.EditDateTimeViewModel", viewModelComponent.editDateTimeViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.profile.ui.fragment.edit_phone.EditPhoneViewModel", viewModelComponent.editPhoneViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.EditPickupViewModel", viewModelComponent.editPickupViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.LeaveCommentViewModel", viewModelComponent.leaveCommentViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel", viewModelComponent.loyaltyViewModelFactory)
        mapBuilder.put("com.evnevik.customer.ui.main.MainViewModel", viewModelComponent.mainViewModelFactory)
        mapBuilder.put("com.evnevik.customer.ui.common.viewmodel.MapsViewModel", viewModelComponent.mapsViewModelFactory)
        mapBuilder.put("com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel", viewModelComponent.overlayTelreMexViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel", viewModelComponent.paymentViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.profile.ui.ProfileViewModel", viewModelComponent.profileViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel", viewModelComponent.promotionsCodeViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsMainViewModel", viewModelComponent.promotionsMainViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsSuccessViewModel", viewModelComponent.promotionsSuccessViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsTermsConsViewModel", viewModelComponent.promotionsTermsConsViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.RateRideViewModel", viewModelComponent.rateRideViewModelFactory)
        mapBuilder.put("com.example.feature_registration.ui.RegisterViewModel", viewModelComponent.registerViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel", viewModelComponent.rideDetailsViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.savedplaces.ui.SavedPlacesViewModel", viewModelComponent.savedPlacesViewModelFactory)
        mapBuilder.put("com.evnevik.customer.ui.splash.SplashViewModel", viewModelComponent.splashViewModelFactory)
        mapBuilder.put("com.evnevik.customer.tracking.TrackingViewModel", viewModelComponent.trackingViewModelFactory)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.UpcomingRidesViewModel", viewModelComponent.upcomingRidesViewModelFactory)
        // This is null when the class is not listed, which is allowed only if an assisted factory
        // exists for it.
        val provider = mapBuilder[modelClass.name]
        // When present, the callback receives the assisted factory and must return the view model.
        @Suppress("UNCHECKED_CAST")
        val creationCallback = extras[HiltViewModelFactory.CREATION_CALLBACK_KEY] as ((Any?) -> Any?)?
        AppLog.get(component, ViewModelMapEntryPoint::class.java) as ViewModelMapEntryPoint
        // The assisted factory is looked up with the same class-name key, in
        // MapConstants.DEFAULT_MAP.
        val assistedFactory = MapConstants.DEFAULT_MAP[modelClass.name]
        val viewModel: ViewModel
        // Two valid cases: with no assisted factory, there must be a provider and no callback;
        // with an assisted factory, there must be a callback and no provider. For example, a class
        // with a provider and a callback but no assisted factory fails at the callback check.
        if (assistedFactory == null) {
          if (creationCallback != null) {
            throw IllegalStateException("Found creation callback but class " + modelClass.name +
                " does not have an assisted factory specified in @HiltViewModel.")
          }
          if (provider == null) {
            throw IllegalStateException("Expected the @HiltViewModel-annotated class " + modelClass.name +
                " to be available in the multi-binding of @HiltViewModelMap but none was found.")
          }
          viewModel = provider.get() as ViewModel
        } else {
          // A class found in both maps is treated as an internal inconsistency, so it throws
          // AssertionError rather than IllegalStateException.
          if (provider != null) {
            throw AssertionError("Found the @HiltViewModel-annotated class " + modelClass.name +
                " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
          }
          if (creationCallback == null) {
            throw IllegalStateException("Found @HiltViewModel-annotated class " + modelClass.name +
                " using @AssistedInject but no creation callback was provided in CreationExtras.")
          }
          // If the callback returns anything that is not a ViewModel, the cast throws
          // ClassCastException.
          viewModel = creationCallback.invoke(assistedFactory) as ViewModel
        }
        // Clearing the view model calls dispatchOnCleared on the lifecycle created by this call.
        viewModel.addCloseable(closeables::dispatchOnCleared)
        // The cast to T is unchecked, so a provider that returns another class fails only where
        // the caller uses the result as T.
        return viewModel as T
      }
      else -> {
        // In non-zero modes, extras supply the saved state holder and dependency must be a
        // Context.
        val holder = savedStateHandleHolder(extras)
        val context = dependency as Context
        // Contexts.getApplication resolves the Application from the application context, so any
        // Context can be passed as dependency.
        val singletonComponent = AppLog.get(Contexts.getApplication(context.applicationContext),
            c_2::class.java) as SingletonComponentImpl
        val retainedSingleton = singletonComponent.singletonComponent
        ActivityRetainedComponentBuilderImpl(retainedSingleton).savedStateHandleHolder(holder)
        val retainedComponent = RetainedComponentImpl(retainedSingleton)
        // The same holder given to the builder above is also passed directly to d_2 together with
        // the retained component.
        return d_2(retainedComponent, holder) as T
      }
    }
  }
}
