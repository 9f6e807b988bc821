/*
 * Builds one of three log strings about an attribute name, chosen by the kind fixed at
 * construction. Kind 0 is lookup by name, kind 1 is device attribute lookup, and anything else is
 * a cache-presence check. invoke() fulfils Function0, so the string is built only when invoked.
 * Every branch of invoke defers to buildMessage, which does the actual selection.
 */
package repository;

import kotlin.jvm.functions.Function0;

import lambda.LambdaBase;

public final class AttributeLogMessage extends LambdaBase implements Function0 {
    public final int kind;
    public final LocalRepositoryImpl repository;
    public final String attributeName;

    public AttributeLogMessage(LocalRepositoryImpl repository, String attributeName, int kind) {
        super(0);
        this.kind = kind;
        this.repository = repository;
        this.attributeName = attributeName;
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
                // getClass() throws NullPointerException if repository is null, so a null
                // repository fails before any string is built.
                repository.getClass();


                // For example, kind 0 with attributeName "x" yields "Core_LocalRepositoryImpl
                // getAttributeByName() : Attribute name: x". A null name prints as "null".
                return "Core_LocalRepositoryImpl getAttributeByName" +
                        "() :" +
                        " Attribute name: " + attributeName;
            }
            case 1: {
                LocalRepositoryImpl repository = this.repository;
                repository.getClass();


                return "Core_LocalRepositoryImpl getDeviceAttributeB" +
                        "yName() " +
                        ": Attribute Name: " + attributeName;
            }
            // Any kind other than 0 or 1, negatives included, lands here.
            default: {
                LocalRepositoryImpl repository = this.repository;
                repository.getClass();


                return "Core_LocalRepositoryImpl isAttributePresentI" +
                        "nCache() " +
                        ": Checking if Attribute is present in cache: " + attributeName;
            }
        }
    }
}
