/*
 * Coroutine body that copies the repository's current customer into the view model's UI state and
 * leaves the state's other fields as they were. It reads the customer once, does nothing when
 * there is none, and finishes without suspending.
 */
package app.main.coroutines;

import com.evnevik.customer.data.model.table.Customer;
import com.evnevik.customer.ui.main.MainViewModel;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import ui.main.MainUiState;

public final class MainViewModelCustomerSync extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainViewModel viewModel;

    public MainViewModelCustomerSync(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((MainViewModelCustomerSync) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MainViewModelCustomerSync(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainViewModel mainViewModel = this.viewModel;
        Customer customer = mainViewModel.customerRepository.getCustomer();
        // A null customer leaves uiState untouched rather than clearing a customer already shown.
        if (customer != null) {
            MutableStateFlow mutableStateFlow = mainViewModel.uiState;
            // This is a read, copy and compareAndSet loop. If another writer replaces the state
            // between getValue and compareAndSet, the compareAndSet fails and the loop retries on
            // the newer value. That way a concurrent change to another field, such as the booking,
            // is kept instead of being overwritten.
            while (true) {
                Object value = mutableStateFlow.getValue();
                // Only the first copy argument is new; tenant, loyalty state, vehicle types,
                // payment choice and booking are all taken from the value just read.
                if (mutableStateFlow.compareAndSet(value, ((MainUiState) value).copy(customer, ((MainUiState) value).getTenant(), ((MainUiState) value).getLoyaltyState(), ((MainUiState) value).getVehicleTypes(), ((MainUiState) value).getPaymentChoice(), ((MainUiState) value).getBooking()))) {
                    break;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
