package app.main.coroutines;

import com.evnevik.customer.data.model.loyalty.LoyaltyInfo;
import com.evnevik.customer.ui.main.MainViewModel;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import ui.main.LoyaltyUiState;
import ui.main.MainUiState;

/**
 * Coroutine that pushes the repository's loyalty info into the main UI state.
 */
public final class MainViewModelLoyaltyUpdate extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainViewModel viewModel;

    public MainViewModelLoyaltyUpdate(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((MainViewModelLoyaltyUpdate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MainViewModelLoyaltyUpdate(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainViewModel mainViewModel = this.viewModel;
        MutableStateFlow mutableStateFlow = mainViewModel.uiState;
        // Loops until compare-and-set succeeds, so concurrent state writes are not overwritten.
        while (true) {
            Object value = mutableStateFlow.getValue();
            MainUiState mainUiState = (MainUiState) value;
            // Read inside the loop so each retry uses the latest loyalty info.
            LoyaltyInfo loyaltyInfo = mainViewModel.loyaltyRepository.loyaltyInfo;
            // Mask 27 replaces only the third state field, the loyalty state; in that nested copy
            // mask 6 replaces only its first field, the info, keeping the two flags.
            if (mutableStateFlow.compareAndSet(value, mainUiState.copy(mainUiState.getCustomer(), mainUiState.getTenant(), mainUiState.getLoyaltyState().copy(loyaltyInfo, mainUiState.getLoyaltyState().isLoyaltyMember(), mainUiState.getLoyaltyState().isLoyaltyEligible()), mainUiState.getVehicleTypes(), mainUiState.getPaymentChoice(), mainUiState.getBooking()))) {
                return Unit.INSTANCE;
            }
        }
    }
}
