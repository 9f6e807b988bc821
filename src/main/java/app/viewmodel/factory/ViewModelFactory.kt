/*
 * Creates ViewModels for a Dagger Hilt setup, accepting only the overload that receives
 * ViewModelExtras, with mode choosing between two unrelated paths. In mode 0, dependency is a
 * component builder: each call builds a fresh ViewModelComponentImpl, maps 27 fully qualified
 * class names to their providers, and then makes the instance either from the matching provider or
 * by passing an assisted factory to a creation callback found in the extras. In any other mode,
 * dependency is a Context: the application's singleton component is reached, the extras are
 * stored, and a d_2 built over a RetainedComponentImpl is returned. source is not read in this
 * class.
 */
package app.viewmodel.factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.q1_2
import androidx.lifecycle.t1_2
import builders.ViewModelComponentBuilder
import collections.MapBuilder
import com.google.android.gms.internal.measurement.p4_2
import com.google.firebase.messaging.s_2
import common.ContextUtils
import components.RetainedComponentImpl
import components.SingletonComponentImpl
import components.ViewModelComponentImpl
import dagger.hilt.android.internal.managers.c_2
import dagger.hilt.android.internal.managers.d_2
import dagger.hilt.android.internal.managers.i_2
import entry.AppLog
import extras.MutableViewModelExtras
import extras.ViewModelExtras
import maps.MapConstants
import providers.ValueProvider

class ViewModelFactory(
  @JvmField val mode: Int,
  @JvmField val source: Any?,
  @JvmField val dependency: Any?
) : q1_2 {

  /**
   * Both branches throw the same exception, so callers must use the overload that takes
   * ViewModelExtras.
   */
  override fun create(modelClass: Class<*>): ViewModel {
    when (mode) {
      0 -> throw UnsupportedOperationException(
          "Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
      else -> throw UnsupportedOperationException(
          "Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
    }
  }

  override fun create(modelClass: Class<*>, extras: ViewModelExtras): ViewModel {
    when (mode) {
      0 -> {
        // Each call gets its own registry; it is tied to the returned ViewModel at the end, so it
        // is closed when that instance is cleared.
        val closeables = CloseableRegistry()
        val componentBuilder = dependency as ViewModelComponentBuilder
        // The cast requires the extras to be MutableViewModelExtras; any other ViewModelExtras
        // implementation fails here with ClassCastException.
        val savedStateHandle = t1_2.L(extras as MutableViewModelExtras)
        val builder = componentBuilder as s_2
        // Both fields are assigned on the builder before the component is constructed.
        builder.d = savedStateHandle
        builder.e = closeables
        val component = ViewModelComponentImpl(
            builder.b as SingletonComponentImpl, builder.c as RetainedComponentImpl)
        val viewModelComponent =
            AppLog.get(component, ViewModelMapEntryPoint::class.java) as ViewModelComponentImpl
        // The value 27 matches the number of put calls below; a different count means the size
        // passed here is wrong.
        com.google.common.collect.a_2.b(27, "expectedSize")
        val mapBuilder = MapBuilder(27)
        mapBuilder.put("com.evnevik.customer.ui.main.booking.BookingViewModel", viewModelComponent.bookingViewModelProvider)
        mapBuilder.put("com.evnevik.customer.ui.view.selsafen.SelsaFenViewModel", viewModelComponent.selsaFenViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.cancel.CancelRideViewModel", viewModelComponent.cancelRideViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.CancelledRidesViewModel", viewModelComponent.cancelledRidesViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.CompletedRidesViewModel", viewModelComponent.completedRidesViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.payments.viewmodel.CreditCardViewModel", viewModelComponent.creditCardViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.EditDateTimeViewModel", viewModelComponent.editDateTimeViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.profile.ui.fragment.edit_phone.EditPhoneViewModel", viewModelComponent.editPhoneViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.EditPickupViewModel", viewModelComponent.editPickupViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.LeaveCommentViewModel", viewModelComponent.leaveCommentViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel", viewModelComponent.loyaltyViewModelProvider)
        mapBuilder.put("com.evnevik.customer.ui.main.MainViewModel", viewModelComponent.mainViewModelProvider)
        mapBuilder.put("com.evnevik.customer.ui.viewmodel.MapsViewModel", viewModelComponent.mapsViewModelProvider)
        mapBuilder.put("com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel", viewModelComponent.overlayTelreMexViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel", viewModelComponent.paymentViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.profile.ui.ProfileViewModel", viewModelComponent.profileViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel", viewModelComponent.promotionsCodeViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsMainViewModel", viewModelComponent.promotionsMainViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsSuccessViewModel", viewModelComponent.promotionsSuccessViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsTermsConsViewModel", viewModelComponent.promotionsTermsConsViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.RateRideViewModel", viewModelComponent.rateRideViewModelProvider)
        mapBuilder.put("com.example.feature_registration.ui.RegisterViewModel", viewModelComponent.registerViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel", viewModelComponent.rideDetailsViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.savedplaces.ui.SavedPlacesViewModel", viewModelComponent.savedPlacesViewModelProvider)
        mapBuilder.put("com.evnevik.customer.ui.splash.SplashViewModel", viewModelComponent.splashViewModelProvider)
        mapBuilder.put("com.evnevik.customer.tracking.TrackingViewModel", viewModelComponent.trackingViewModelProvider)
        mapBuilder.put("com.evnevik.customer.feature.rides.ui.viewmodel.UpcomingRidesViewModel", viewModelComponent.upcomingRidesViewModelProvider)
        // The map is rebuilt on every call and looked up by Class.name, so a class missing from
        // the list gives null rather than an exception.
        val provider = mapBuilder.build()[modelClass.name] as ValueProvider<*>?
        @Suppress("UNCHECKED_CAST")
        val creationCallback = extras.get(CreationKeys.CREATION_CALLBACK) as ((Any?) -> Any?)?
        AppLog.get(component, ViewModelMapEntryPoint::class.java) as ViewModelMapEntryPoint
        // Whether the class name has an entry here decides which branch below runs.
        val assistedFactory = MapConstants.DEFAULT_MAP[modelClass.name]
        val viewModel: ViewModel
        // The providers and the assisted map must agree: with no assisted factory, a callback is
        // an error and a provider is required; with one, a provider is an error and a callback is
        // required. For example, MainViewModel with no DEFAULT_MAP entry and no callback reaches
        // provider.get().
        if (assistedFactory == null) {
          if (creationCallback != null) {
            throw IllegalStateException("Found creation callback but class " + modelClass.name +
                " does not have an assisted factory specified in @HiltViewModel.")
          }
          if (provider == null) {
            throw IllegalStateException("Expected the @HiltViewModel-annotated class " + modelClass.name +
                " to be available in the multi-binding of @HiltViewModelMap but none was found.")
          }
          // The provider's result is cast to ViewModel, so a provider that yields anything else
          // throws ClassCastException.
          viewModel = provider.get() as ViewModel
        } else {
          if (provider != null) {
            throw AssertionError("Found the @HiltViewModel-annotated class " + modelClass.name +
                " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
          }
          if (creationCallback == null) {
            throw IllegalStateException("Found @HiltViewModel-annotated class " + modelClass.name +
                " using @AssistedInject but no creation callback was provided in CreationExtras.")
          }
          // The callback gets the assisted factory and must return a ViewModel, or the cast
          // throws.
          viewModel = creationCallback.invoke(assistedFactory) as ViewModel
        }
        // Registering the close method means clearing the ViewModel closes the registry from this
        // call.
        viewModel.addCloseable(closeables::close)
        return viewModel
      }
      else -> {
        // The holder carries this call's extras into the retained component built below.
        val holder = i_2()
        holder.a = extras
        val context = dependency as Context
        // The lookup starts from the application context, so the singleton component is shared no
        // matter which Context was passed in.
        val singletonComponent = AppLog.get(ContextUtils.getApplication(context.applicationContext),
            c_2::class.java) as SingletonComponentImpl
        val retainedSingleton = singletonComponent.singletonComponent
        // The holder is stored on an object built over the retained singleton before
        // RetainedComponentImpl is created from it.
        p4_2(retainedSingleton).c = holder
        val retainedComponent = RetainedComponentImpl(retainedSingleton)
        // The declared return type makes this a ViewModel, and the same holder that holds the
        // extras is passed along with the new component.
        return d_2(retainedComponent, holder)
      }
    }
  }
}
