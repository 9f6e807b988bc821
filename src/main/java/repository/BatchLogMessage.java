/*
 * Builds one of three log strings about a Batch, chosen by the kind fixed at construction. Kind 0
 * is for deleting, kind 1 for updating, and any other value for writing. invoke() fulfils
 * Function0 and always defers to buildMessage. The batch is read only when the message is built.
 */
package repository;

import kotlin.jvm.functions.Function0;

import lambda.LambdaBase;

import model.Batch;

public final class BatchLogMessage extends LambdaBase implements Function0 {
    public final int kind;
    public final LocalRepositoryImpl repository;
    public final Batch batch;

    public BatchLogMessage(LocalRepositoryImpl repository, Batch batch, int kind) {
        super(0);
        this.kind = kind;
        this.repository = repository;
        this.batch = batch;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return buildMessage();
            case 1: return buildMessage();
            default: return buildMessage();
        }
    }

    public final String buildMessage() {
        switch (kind) {
            case 0: {
                LocalRepositoryImpl repository = this.repository;
                // getClass() throws NullPointerException on a null repository before the message
                // is assembled.
                repository.getClass();


                // For example, a batch whose id is 7 gives "Core_LocalRepositoryImpl deleteBatch()
                // : Deleting Batch, batch-id: 7". A null batch fails here with
                // NullPointerException, not at construction.
                return "Core_LocalRepositoryImpl " + "deleteBatch() :" +
                        " Deleting Batch, batch-id: " + batch.id;
            }
            case 1: {
                LocalRepositoryImpl repository = this.repository;
                repository.getClass();


                return "Core_LocalRepositoryImpl " + "updateBatch() :" +
                        " Updating batch, batch-id: " + batch.id;
            }
            // Any kind other than 0 or 1 produces the writeBatch() message.
            default: {
                LocalRepositoryImpl repository = this.repository;
                repository.getClass();


                return "Core_LocalRepositoryImpl " + "writeBatch() :" +
                        " Batch-id: " + batch.id;
            }
        }
    }
}
