/*
 * Continuation for a suspended getVehicleTypes call: invokeSuspend stores the value it is resumed
 * with, flags label, and calls back into the repository's getVehicleTypes with this same object.
 */
package app.coroutine;

import api.ApiResponse;

import continuations.BaseContinuation;

import coroutines.Continuation;

public final class ResumeContinuation extends BaseContinuation {
    public VehicleTypeRepository savedRepository;
    public ApiResponse savedResponse;
    public Object result;
    public int label;
    public final VehicleTypeRepository repository;

    public ResumeContinuation(final VehicleTypeRepository vehicleTypeRepository, final Continuation completion) {
        super(completion);
        repository = vehicleTypeRepository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of label as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getVehicleTypes(this);
    }
}
