/*
 * Stateless helpers for setting up BouncyCastle providers and a few nearby tasks: assembling
 * strings, registering algorithms on a ConfigurableProvider, pulling bytes out of ASN.1, field
 * arithmetic, filling XMSS parameter tables and building requests. Several registration helpers
 * work as a relay: they finish the caller's StringBuilder, register its text, then return a new
 * builder for the next entry. After such a call the old builder still holds all the text it had
 * built up.
 */
package app.crypto.support

import ak.RequestBuilder
import android.os.Bundle
import app.receivers.RequestSource
import java.io.IOException
import java.util.HashMap
import kotlin.jvm.internal.Intrinsics
import lk.RequestResult
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import org.bouncycastle.math.ec.ECFieldElement
import org.bouncycastle.pqc.crypto.xmss.XMSSMTParameters
import org.bouncycastle.util.Arrays
import tasks.ConstantsHolder

/**
 * Throws ClassCastException for any non-null value and returns normally for null, so it asserts
 * that nothing was supplied.
 */
fun checkNoValue(value: ConstantsHolder?) {
    if (value != null) {
        throw ClassCastException()
    }
}

fun hasBundleKey(bundle: Bundle, bundleName: String, clazz: Class<*>, key: String): Boolean {
    // If bundle is null, this fails and reports bundleName as the parameter name.
    Intrinsics.checkNotNullParameter(bundle, bundleName)
    // The class loader is set before containsKey because reading a key can unparcel the bundle,
    // and custom classes would not resolve without it.
    bundle.classLoader = clazz.classLoader
    return bundle.containsKey(key)
}

/**
 * Throws if the element is not an octet string or the index is out of range; the clone means the
 * caller does not share the element's byte array.
 */
fun cloneOctets(sequence: ASN1Sequence, index: Int): ByteArray =
    Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(index)).octets)

/**
 * Appends the OID to builder and registers the result as the key mapped to className, then returns
 * a new builder seeded with suffix; for example, builder "X." with OID 1.2.3 gives the key
 * "X.1.2.3".
 */
fun appendAndRegister(
    builder: StringBuilder,
    identifier: ASN1ObjectIdentifier,
    provider: ConfigurableProvider,
    className: String,
    suffix: String
): StringBuilder {
    builder.append(identifier)
    provider.addAlgorithm(builder.toString(), className)
    return StringBuilder().append(suffix)
}

/**
 * Plain Long arithmetic that wraps on overflow; for example, inputs 2, 3, 4, 5 give 2*3+4+5 = 15.
 */
fun combineLongs(first: Long, second: Long, third: Long, fourth: Long): Long =
    first * second + third + fourth

fun createRequestBuilder(source: RequestSource, builder: RequestBuilder, name: String): RequestBuilder {
    builder.setParams(source.params)
    builder.build()
    return RequestBuilder(name)
}

fun appendIoMessage(exception: IOException, builder: StringBuilder): String {
    builder.append(exception.message)
    return builder.toString()
}

fun appendExceptionText(exception: Exception, builder: StringBuilder): String {
    builder.append(exception.toString())
    return builder.toString()
}

/**
 * Uses the runtime class's binary name, so nested classes show a '$' separator.
 */
fun prefixWithClassName(value: Any, prefix: String): String =
    prefix + value.javaClass.getName()

fun concatIoError(message: String, exception: IOException): String =
    StringBuilder(message).append(exception).toString()

fun concatOid(prefix: String, identifier: ASN1ObjectIdentifier): String =
    StringBuilder(prefix).append(identifier).toString()

fun concatOidWithSuffix(prefix: String, identifier: ASN1ObjectIdentifier, suffix: String): String =
    StringBuilder(prefix).append(identifier).append(suffix).toString()

fun appendSequenceSize(sequence: ASN1Sequence, builder: StringBuilder): String {
    builder.append(sequence.size())
    return builder.toString()
}

fun prefixWithParamsClass(parameters: CipherParameters, prefix: String): String =
    prefix + parameters.javaClass.getName()

fun registerAndConcat(provider: ConfigurableProvider, algorithm: String, className: String, prefix: String, suffix: String): String {
    provider.addAlgorithm(algorithm, className)
    return prefix + suffix
}

fun buildString5(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder =
    StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

/**
 * Unlike appendAndRegister, the builder's text becomes the class name registered under algorithm,
 * and the builder returned is empty.
 */
fun registerBuilderAlgorithm(
    builder: StringBuilder,
    prefix: String,
    suffix: String,
    provider: ConfigurableProvider,
    algorithm: String
): StringBuilder {
    builder.append(prefix)
    builder.append(suffix)
    provider.addAlgorithm(algorithm, builder.toString())
    return StringBuilder()
}

fun registerAlgorithmAndReset(
    builder: StringBuilder,
    prefix: String,
    provider: ConfigurableProvider,
    algorithm: String,
    suffix: String
): StringBuilder {
    builder.append(prefix)
    provider.addAlgorithm(algorithm, builder.toString())
    return StringBuilder().append(suffix)
}

/**
 * Uses the addAlgorithm overload that also takes the OID, with the builder text as class name, and
 * returns an empty builder.
 */
fun registerOidAlgorithm(
    builder: StringBuilder,
    prefix: String,
    provider: ConfigurableProvider,
    algorithm: String,
    identifier: ASN1ObjectIdentifier
): StringBuilder {
    builder.append(prefix)
    provider.addAlgorithm(algorithm, identifier, builder.toString())
    return StringBuilder()
}

fun registerOidBuilder(builder: StringBuilder, identifier: ASN1ObjectIdentifier, provider: ConfigurableProvider, algorithm: String, value: String): StringBuilder {
    builder.append(identifier)
    provider.addAlgorithm(builder.toString(), algorithm)
    return StringBuilder(value)
}

fun registerNewBuilder(provider: ConfigurableProvider, algorithm: String, className: String, prefix: String): StringBuilder {
    provider.addAlgorithm(algorithm, className)
    return StringBuilder(prefix)
}

fun registerOidAlgorithmBuilder(
    provider: ConfigurableProvider,
    algorithm: String,
    identifier: ASN1ObjectIdentifier,
    className: String,
    suffix: String
): StringBuilder {
    provider.addAlgorithm(algorithm, identifier, className)
    return StringBuilder().append(suffix)
}

/**
 * Params are set before build so the result reflects source.params.
 */
fun buildLookupResult(source: RequestSource, builder: RequestBuilder): RequestResult {
    builder.setParams(source.params)
    return builder.build()
}

/**
 * A malformed OID string throws; intern returns a shared instance, so equal strings give the same
 * object.
 */
fun internOid(value: String): ASN1ObjectIdentifier =
    ASN1ObjectIdentifier(value).intern()

/**
 * Computes base squared plus addend plus offset in field arithmetic; all three must come from the
 * same field.
 */
fun squareAndAdd(base: ECFieldElement, addend: ECFieldElement, offset: ECFieldElement): ECFieldElement =
    base.square().add(addend).add(offset)

fun putXmssParameters(
    first: Int,
    second: Int,
    identifier: ASN1ObjectIdentifier,
    map: HashMap<Int?, XMSSMTParameters>,
    key: Int?
) {
    // The parameters are built before the map changes, so a rejected combination leaves the map as
    // it was; an existing key, null included, is overwritten.
    map[key] = XMSSMTParameters(first, second, identifier)
}

fun registerConcatAlgorithm(prefix: String, suffix: String, provider: ConfigurableProvider, algorithm: String, identifier: ASN1ObjectIdentifier) {
    provider.addAlgorithm(algorithm, identifier, prefix + suffix)
}

fun appendAndRegisterBuilder(
    builder: StringBuilder,
    prefix: String,
    suffix: String,
    provider: ConfigurableProvider,
    algorithm: String
) {
    builder.append(prefix)
    builder.append(suffix)
    provider.addAlgorithm(algorithm, builder.toString())
}

fun appendAndRegisterAlgorithm(
    builder: StringBuilder,
    prefix: String,
    provider: ConfigurableProvider,
    algorithm: String
) {
    builder.append(prefix)
    provider.addAlgorithm(algorithm, builder.toString())
}

/**
 * Here the builder text plus the OID forms the key, and algorithm is the registered value.
 */
fun appendOidAndRegister(
    builder: StringBuilder,
    identifier: ASN1ObjectIdentifier,
    provider: ConfigurableProvider,
    algorithm: String
) {
    builder.append(identifier)
    provider.addAlgorithm(builder.toString(), algorithm)
}
