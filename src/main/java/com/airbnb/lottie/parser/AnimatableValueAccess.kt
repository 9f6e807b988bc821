// Lottie's value parsers that app.database's copies of them call; they are package-private in Lottie, so
// this object in Lottie's package hands on to them.
package com.airbnb.lottie.parser

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.animatable.AnimatableColorValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatablePointValue
import com.airbnb.lottie.parser.moshi.JsonReader

object AnimatableValueAccess {
    fun parseColor(reader: JsonReader, composition: LottieComposition): AnimatableColorValue =
        AnimatableValueParser.parseColor(reader, composition)

    fun parseInteger(reader: JsonReader, composition: LottieComposition): AnimatableIntegerValue =
        AnimatableValueParser.parseInteger(reader, composition)

    fun parsePoint(reader: JsonReader, composition: LottieComposition): AnimatablePointValue =
        AnimatableValueParser.parsePoint(reader, composition)
}
