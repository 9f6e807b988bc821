/*
 * Coroutine body that writes the loyalty repository's current loyaltyInfo into the loyalty part of
 * the view model's UI state. It does this through a compare-and-set retry loop and finishes
 * without suspending.
 */
package app.main.coroutines;

import com.evnevik.customer.data.model.loyalty.LoyaltyInfo;
import com.evnevik.customer.ui.main.MainViewModel;

import continuations.Continuation;

import coroutines.CoroutineScope;

import flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import result.ResultKt;
import suspension.SuspendLambda;
import ui.main.LoyaltyUiState;
import ui.main.MainUiState;

public final class MainViewModelLoyaltyUpdate extends SuspendLambda implements Function2 {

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
        while (true) {
            Object value = mutableStateFlow.getValue();
            MainUiState mainUiState = (MainUiState) value;
            // This is read inside the loop, so each retry uses the repository's latest info rather
            // than the value seen on the first pass.
            LoyaltyInfo loyaltyInfo = mainViewModel.loyaltyRepository.loyaltyInfo;
            // The new state is a copy of the current one whose loyaltyState is itself a copy
            // carrying loyaltyInfo. A failed compareAndSet means another writer changed uiState in
            // between, and the loop starts over from that newer value so its change is not lost.
            if (mutableStateFlow.compareAndSet(value, MainUiState.copy$default(mainUiState, null, null, LoyaltyUiState.copy$default(mainUiState.loyaltyState, loyaltyInfo, false, false, 6), null, null, 27))) {
                return Unit.INSTANCE;
            }
        }
    }
}
