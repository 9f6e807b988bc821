/*
 * Gathers helpers for view and Compose code: Guava-style index checks and list mapping, bundle and
 * intent extras, conversion of ISO date-time strings into a tenant's zone, placeholder drawing,
 * inflation of animator XML, and tagging a view tree with its saved-state owner. The animator path
 * starts in parseAnimatorSet, which walks the parser and hands each animator element to
 * parseValueAnimator. parseValueAnimator calls createPropertyValuesHolder, and isColorType picks
 * the color evaluator at every level. Every tenant time helper gets its zone from
 * TenantRegions.timezoneOf. The ViewUtils object only forwards to the top-level functions, and no
 * mutable state is kept between calls.
 */
package app.database

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.PathMeasure
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Xml
import android.view.InflateException
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.Fragment
import animation.AnimatorStyleables
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator as ArgbColorEvaluator
import androidx.core.content.res.TypedArrayUtils as AnimatedVisibilityHelper
import androidx.core.graphics.PathParser
import com.evnevik.customer.data.model.tenant.Tenant
import androidx.savedstate.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.coroutineScope
import androidx.compose.ui.graphics.drawscope.DrawScope as CanvasScope
import evaluators.PathNodesEvaluator
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawOutline
import com.google.accompanist.placeholder.PlaceholderHighlight as BrushHighlight
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder as placeholderModifier
import tenant2.TenantRegions
import androidx.savedstate.SavedStateRegistryOwner as SavedStateOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.RectangleShape
import com.google.common.collect.Lists
import java.io.IOException
import java.io.Serializable
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.AbstractList
import java.util.RandomAccess
import org.xmlpull.v1.XmlPullParserException
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.common.base.Strings

/**
 * The result is a live view, not a copy: the mapper runs again on every element read, and later
 * changes to the source list show through. An expensive mapper should be used only when the result
 * is read a few times.
 */
fun mapList(list: List<Any?>, mapper: com.google.common.base.Function<Any?, Any?>): List<*> {
   // Guava's transform keeps the view random-access when the source list is.
   return Lists.transform(list, mapper)
}

/**
 * Passes silently only for 0 <= index < size, so index == size is rejected; checkIndex allows it.
 * Example: index 5 with size 5 throws IndexOutOfBoundsException with "index (5) must be less than
 * size (5)".
 */
fun checkIndexInBounds(index: Int, size: Int) {
   if (index >= 0 && index < size) {
      return
   }
   val message: String
   if (index >= 0) {
      // A negative size is the caller's error, so it raises IllegalArgumentException instead of an
      // index error. A negative index is reported first, even when the size is also negative.
      if (size < 0) {
         val sizeMessage: String = "negative size: " + size
         throw IllegalArgumentException(sizeMessage)
      }
      message = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
   } else {
      message = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
   }
   throw IndexOutOfBoundsException(message)
}

/**
 * Every value is written under the single key "value", so a later call overwrites an earlier one.
 * Only Double and Long keep their type; anything else, Int and Float included, is stored as its
 * toString text. Example: 3 becomes the string "3".
 */
fun putBundleValue(bundle: Bundle, value: Any) {
   if (value is Double) {
      bundle.putDouble("value", value)
   } else if (value is Long) {
      bundle.putLong("value", value)
   } else {
      bundle.putString("value", value.toString())
   }
}

/**
 * True when both are null or the same reference, or when their contents are equal. If exactly one
 * side is null the result is false; equals is never called on a null receiver.
 */
fun equalsNullSafe(a: String?, b: String?): Boolean {
   val result: Boolean
   if (a === b) {
      result = true
   } else if (a != null && a == b) {
      result = true
   } else {
      result = false
   }

   return result
}

/**
 * Maps 0, 1 and 2 to their names. Any other number throws an IllegalArgumentException with no
 * message.
 */
fun granularityName(location: Int): String {
   if (location != 0) {
      if (location != 1) {
         if (location == 2) {
            return "GRANULARITY_FINE"
         } else {
            throw IllegalArgumentException()
         }
      } else {
         return "GRANULARITY_COARSE"
      }
   } else {
      return "GRANULARITY_PERMISSION_LEVEL"
   }
}

/**
 * Accepts index == size, which suits an insertion position. Example: index 3 with size 3 passes,
 * while index 4 throws "index (4) must not be greater than size (3)".
 */
fun checkIndex(index: Int, size: Int) {
   if (index < 0 || index > size) {
      throw IndexOutOfBoundsException(outOfBoundsMessage(index, size, "index"))
   }
}

/**
 * Valid ranges satisfy 0 <= fromIndex <= toIndex <= size, and an empty range with fromIndex ==
 * toIndex is allowed. The message names the first failing part in this order: start index out of
 * range, then end index out of range, then reversed order. Example: fromIndex 2, toIndex 1, size 5
 * gives "end index (1) must not be less than start index (2)".
 */
fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
   if (fromIndex < 0 || toIndex < fromIndex || toIndex > size) {
      throw IndexOutOfBoundsException(
         if (fromIndex >= 0 && fromIndex <= size)
            if (toIndex >= 0 && toIndex <= size)
               Strings.lenientFormat("end index (%s) must not be less than start index (%s)", toIndex, fromIndex)
            else outOfBoundsMessage(toIndex, size, "end index")
         else outOfBoundsMessage(fromIndex, size, "start index")
      )
   }
}

/**
 * Only builds the text; the caller throws it. Its wording says "greater than" because its callers
 * accept index == size. A negative size with a non-negative index throws IllegalArgumentException
 * from inside this function.
 */
fun outOfBoundsMessage(index: Int, size: Int, description: String): String {
   if (index < 0) {
      return Strings.lenientFormat("%s (%s) must not be negative", description, index)
   }
   if (size < 0) {
      throw IllegalArgumentException("negative size: " + size)
   }
   return Strings.lenientFormat("%s (%s) must not be greater than size (%s)", description, index, size)
}

/**
 * Paints the base color and then, if there is one, the highlight brush at the alpha it gives for
 * this progress. The returned outline is the cache the caller passes back as lastOutline on the
 * next draw. The rectangle path returns null, so any cached outline is dropped. The color argument
 * is a packed Compose Color value, turned back into a Color through toULong.
 */
fun drawPlaceholderPainter(
   scope: CanvasScope,
   shape: Shape,
   color: Long,
   highlight: PlaceholderHighlight?,
   progress: Float,
   lastOutline: Outline?,
   lastLayoutDirection: LayoutDirection?,
   lastSize: Size?
): Outline? {
   val rectangleShape = RectangleShape
   var outline: Outline? = null
   if (shape === rectangleShape) {
      // A rectangle needs no outline, so it is drawn directly
      scope.drawRect(Color(color.toULong()))
      if (highlight != null) {
         scope.drawRect(brush = highlight.brush(progress, scope.size), alpha = highlight.alpha(progress))
      }
   } else {
      // Reuse the previous outline while size and layout direction are unchanged
      if (scope.size == lastSize && scope.layoutDirection == lastLayoutDirection) {
         outline = lastOutline
      }
      // Reached on the first draw, after the size or layout direction changes, or when no outline
      // was cached. The new outline becomes the return value and so the next cache.
      if (outline == null) {
         outline = shape.createOutline(scope.size, scope.layoutDirection, scope)
      }
      scope.drawOutline(outline, Color(color.toULong()))
      if (highlight != null) {
         scope.drawOutline(outline, highlight.brush(progress, scope.size), highlight.alpha(progress))
      }
   }
   return outline
}

/**
 * The window is inclusive at both ends: 900000 ms is 15 minutes. Example: with the current instant
 * at 10:00, a time at exactly 10:15 is inside, and 10:15:00.001 or any past time is outside. Both
 * sides are compared as epoch instants, so the result depends on the offset written in the string.
 * Text that is not ISO offset date-time throws DateTimeParseException.
 */
fun isWithinNextFifteenMinutes(dateTime: String, tenant: Tenant?): Boolean {
   return parseToEpochMillis(dateTime, tenant) >= ZonedDateTime.now(TenantRegions.timezoneOf(tenant)).toInstant().toEpochMilli()
      && parseToEpochMillis(dateTime, tenant) <= ZonedDateTime.now(TenantRegions.timezoneOf(tenant)).toInstant().toEpochMilli() + 900000L
}

/**
 * Same inclusive check as the fifteen-minute version, with 86400000 ms being 24 hours. Now and the
 * parsed time are each evaluated twice, once for each bound.
 */
fun isWithinNextTwentyFourHours(dateTime: String, tenant: Tenant?): Boolean {
   return parseToEpochMillis(dateTime, tenant) >= ZonedDateTime.now(TenantRegions.timezoneOf(tenant)).toInstant().toEpochMilli()
      && parseToEpochMillis(dateTime, tenant) <= ZonedDateTime.now(TenantRegions.timezoneOf(tenant)).toInstant().toEpochMilli() + 86400000L
}

/**
 * Reads elements until the end tag at the starting depth or the end of the document, and returns
 * the last animator built at this level. When a parent set is given, every animator built here is
 * collected and added to it when the loop ends: all together for sequentially == 0, otherwise one
 * after another. Nested set elements recurse with a new AnimatorSet as their parent.
 */
@Throws(IOException::class, XmlPullParserException::class)
fun parseAnimatorSet(
   context: Context,
   resources: Resources,
   theme: Resources.Theme?,
   parser: XmlResourceParser,
   attrs: AttributeSet,
   parent: AnimatorSet?,
   sequentially: Int
): Animator? {
   val depth = parser.depth
   var animator: Animator? = null
   var childAnimators: ArrayList<Animator?>? = null
   while (true) {
      val next = parser.next()
      var isPropertyValuesHolder = false
      // Event 3 is END_TAG and 1 is END_DOCUMENT. The depth test makes the loop stop only at the
      // end tag of the element that holds this level. The end tags of nested sets are consumed by
      // their own recursive calls.
      if (next == 3 && parser.depth <= depth || next == 1) {
         if (parent != null && childAnimators != null) {
            val animators = arrayOfNulls<Animator>(childAnimators.size)
            var index = 0
            for (child in childAnimators) {
               animators[index] = child
               index++
            }
            if (sequentially == 0) {
               parent.playTogether(*animators)
            } else {
               parent.playSequentially(*animators)
            }
         }
         return animator
      }
      // Only START_TAG (2) begins an element; text and other events are skipped.
      if (next != 2) {
         continue
      }
      val name = parser.name
      if (name == "objectAnimator") {
         val objectAnimator = ObjectAnimator()
         // The ObjectAnimator is filled in place, so the returned ValueAnimator is not needed
         // here.
         parseValueAnimator(context, resources, theme, attrs, objectAnimator, parser)
         animator = objectAnimator
      } else if (name == "animator") {
         animator = parseValueAnimator(context, resources, theme, attrs, null, parser)
      } else if (name != "set") {
         if (name != "propertyValuesHolder") {
            throw RuntimeException("Unknown animator name: " + parser.name)
         }
         val holderAttrs = Xml.asAttributeSet(parser)
         var valuesHolders: ArrayList<PropertyValuesHolder>? = null
         // Walks the holder elements until an END_TAG or END_DOCUMENT. Each holder becomes one
         // PropertyValuesHolder built from its keyframes, or from valueFrom and valueTo when it
         // has none.
         while (true) {
            val eventType = parser.eventType
            if (eventType == 3 || eventType == 1) {
               break
            }
            if (eventType != 2) {
               parser.next()
               continue
            }
            if (parser.name == "propertyValuesHolder") {
               val array = AnimatedVisibilityHelper.obtainAttributes(resources, theme, holderAttrs, AnimatorStyleables.PROPERTY_VALUES_HOLDER)
               val propertyName = AnimatedVisibilityHelper.getNamedString(array, parser, "propertyName", 3)
               // 4 means no type was given; it is resolved from the first keyframe value
               val valueType: Int = if (!AnimatedVisibilityHelper.hasAttribute(parser, "valueType")) 4 else array.getInt(2, 4)
               var keyframeType = valueType
               var keyframeList: ArrayList<Keyframe>? = null
               while (true) {
                  val nextEvent = parser.next()
                  if (nextEvent == 3 || nextEvent == 1) {
                     break
                  }
                  if (parser.name == "keyframe") {
                     val keyframeStyleable = AnimatorStyleables.KEYFRAME
                     // When no valueType was given, the first keyframe decides the type for all
                     // the later ones: color (3) if its value is a color, float (0) otherwise.
                     if (keyframeType == 4) {
                        val typeArray = AnimatedVisibilityHelper.obtainAttributes(resources, theme, Xml.asAttributeSet(parser), keyframeStyleable)
                        val typeValue = if (!AnimatedVisibilityHelper.hasAttribute(parser, "value")) null else typeArray.peekValue(0)
                        keyframeType = if (typeValue != null && isColorType(typeValue.type)) 3 else 0
                        typeArray.recycle()
                     }
                     val keyframeArray = AnimatedVisibilityHelper.obtainAttributes(resources, theme, Xml.asAttributeSet(parser), keyframeStyleable)
                     // -1 marks a missing fraction. Such fractions are filled in after all
                     // keyframes are read.
                     var fraction = -1.0F
                     if (AnimatedVisibilityHelper.hasAttribute(parser, "fraction")) {
                        fraction = keyframeArray.getFloat(3, -1.0F)
                     }
                     val value = if (!AnimatedVisibilityHelper.hasAttribute(parser, "value")) null else keyframeArray.peekValue(0)
                     val hasValue = value != null
                     val resolvedType: Int
                     if (keyframeType == 4) {
                        if (value != null && isColorType(value.type)) {
                           resolvedType = 3
                        } else {
                           resolvedType = 0
                        }
                     } else {
                        resolvedType = keyframeType
                     }
                     // Float type builds float keyframes, int (1) and color (3) build int
                     // keyframes, and any other type, such as path (2), gives null and the
                     // keyframe is dropped. Without a value attribute, the keyframe has only a
                     // fraction.
                     val keyframe: Keyframe?
                     if (hasValue) {
                        if (resolvedType != 0) {
                           if (resolvedType != 1 && resolvedType != 3) {
                              keyframe = null
                           } else {
                              keyframe = Keyframe.ofInt(
                                 fraction,
                                 if (!AnimatedVisibilityHelper.hasAttribute(parser, "value")) 0 else keyframeArray.getInt(0, 0)
                              )
                           }
                        } else {
                           keyframe = Keyframe.ofFloat(
                              fraction,
                              if (!AnimatedVisibilityHelper.hasAttribute(parser, "value")) 0.0F else keyframeArray.getFloat(0, 0.0F)
                           )
                        }
                     } else if (resolvedType == 0) {
                        keyframe = Keyframe.ofFloat(fraction)
                     } else {
                        keyframe = Keyframe.ofInt(fraction)
                     }
                     val interpolatorId: Int
                     if (!AnimatedVisibilityHelper.hasAttribute(parser, "interpolator")) {
                        interpolatorId = 0
                     } else {
                        interpolatorId = keyframeArray.getResourceId(1, 0)
                     }
                     if (interpolatorId > 0) {
                        keyframe!!.setInterpolator(AnimationUtils.loadInterpolator(context, interpolatorId))
                     }
                     keyframeArray.recycle()
                     if (keyframe != null) {
                        if (keyframeList == null) {
                           keyframeList = ArrayList()
                        }
                        keyframeList.add(keyframe)
                     }
                     parser.next()
                  }
               }
               var holder: PropertyValuesHolder?
               if (keyframeList != null && keyframeList.size > 0) {
                  var size = keyframeList.size
                  val firstKeyframe = keyframeList[0]
                  val lastKeyframe = keyframeList[size - 1]
                  // Make sure the keyframes span the whole range from 0 to 1
                  val lastFraction = lastKeyframe.fraction
                  // The last fraction is pushed to the end of the range. If it is missing (-1) it
                  // is set to 1. If it is in [0, 1) a new keyframe of the same kind is appended at
                  // 1. Example: fractions 0.2, 0.6 become 0.2, 0.6, 1.
                  if (lastFraction < 1.0F) {
                     if (lastFraction < 0.0F) {
                        lastKeyframe.fraction = 1.0F
                     } else {
                        keyframeList.add(
                           keyframeList.size,
                           if (lastKeyframe.type == Float::class.javaPrimitiveType) Keyframe.ofFloat(1.0F)
                           else if (lastKeyframe.type == Int::class.javaPrimitiveType) Keyframe.ofInt(1.0F)
                           else Keyframe.ofObject(1.0F)
                        )
                        size++
                     }
                  }
                  val firstFraction = firstKeyframe.fraction
                  // The first fraction is treated the same way at 0, so fractions 0.2, 0.6, 1
                  // become 0, 0.2, 0.6, 1. firstKeyframe was taken before the append above, so it
                  // is still the original first element.
                  if (firstFraction != 0.0F) {
                     if (firstFraction < 0.0F) {
                        firstKeyframe.fraction = 0.0F
                     } else {
                        keyframeList.add(
                           0,
                           if (firstKeyframe.type == Float::class.javaPrimitiveType) Keyframe.ofFloat(0.0F)
                           else if (firstKeyframe.type == Int::class.javaPrimitiveType) Keyframe.ofInt(0.0F)
                           else Keyframe.ofObject(0.0F)
                        )
                        size++
                     }
                  }
                  val frames = arrayOfNulls<Keyframe>(size)
                  keyframeList.toArray(frames)
                  // Spread keyframes without a fraction evenly between their neighbours
                  for (index in 0 until size) {
                     val frame = frames[index]!!
                     if (frame.fraction < 0.0F) {
                        if (index == 0) {
                           frame.fraction = 0.0F
                        } else {
                           val lastIndex = size - 1
                           if (index == lastIndex) {
                              frame.fraction = 1.0F
                           } else {
                              var endIndex = index
                              var scan = index + 1
                              while (scan < lastIndex && !(frames[scan]!!.fraction >= 0.0F)) {
                                 endIndex = scan
                                 scan++
                              }
                              val step = (frames[endIndex + 1]!!.fraction - frames[index - 1]!!.fraction) / (endIndex - index + 2)
                              for (fill in index..endIndex) {
                                 frames[fill]!!.fraction = frames[fill - 1]!!.fraction + step
                              }
                           }
                        }
                     }
                  }
                  holder = PropertyValuesHolder.ofKeyframe(propertyName, *frames)
                  // Colors need the ARGB evaluator so each channel is interpolated on its own; a
                  // plain int evaluator would blend the packed integers.
                  if (keyframeType == 3) {
                     holder.setEvaluator(ArgbColorEvaluator.getInstance())
                  }
               } else {
                  holder = null
               }
               // With no usable keyframes, the holder comes from valueFrom and valueTo at
               // styleable indices 0 and 1.
               if (holder == null) {
                  holder = createPropertyValuesHolder(array, valueType, 0, 1, propertyName)
               }
               if (holder != null) {
                  if (valuesHolders == null) {
                     valuesHolders = ArrayList()
                  }
                  valuesHolders.add(holder)
               }
               array.recycle()
            }
            parser.next()
         }
         // The holders are applied only when the latest animator is a ValueAnimator. If no
         // animator came before them, they are discarded.
         val holders: Array<PropertyValuesHolder?>?
         if (valuesHolders != null) {
            val count = valuesHolders.size
            holders = arrayOfNulls(count)
            for (index in 0 until count) {
               holders[index] = valuesHolders[index]
            }
         } else {
            holders = null
         }
         if (holders != null && animator is ValueAnimator) {
            animator.setValues(*holders)
         }
         // Stops the animator the holders were applied to from being added to the parent a second
         // time.
         isPropertyValuesHolder = true
      } else {
         // The nested set reads its own ordering. Without that attribute it uses 0, which plays
         // its children together.
         val childSet = AnimatorSet()
         val array = AnimatedVisibilityHelper.obtainAttributes(resources, theme, attrs, AnimatorStyleables.ANIMATOR_SET)
         parseAnimatorSet(
            context, resources, theme, parser, attrs, childSet,
            if (!AnimatedVisibilityHelper.hasAttribute(parser, "ordering")) 0 else array.getInt(0, 0)
         )
         array.recycle()
         animator = childSet
      }
      if (parent != null && !isPropertyValuesHolder) {
         if (childAnimators == null) {
            childAnimators = ArrayList()
         }
         childAnimators.add(animator)
      }
   }
}

/**
 * Each pair's value is matched by runtime type to the putExtra overload that keeps its type, and
 * the first matching branch wins. For that reason a String is stored through the CharSequence
 * branch, and boxed numbers are caught before the Serializable branch. A value type with no
 * matching branch throws an Exception naming the key and the class.
 */
fun createIntent(ctx: Context, clazz: Class<*>, params: Array<out Pair<String, Any?>>): Intent {
   val intent = Intent(ctx, clazz)
   if (params.isNotEmpty()) {
      for (pair in params) {
         val value = pair.second
         val key = pair.first
         when (value) {
            // Casting null to Serializable picks one overload, so the key is present with a null
            // value.
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Array<*> -> when {
               value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Serializable)
               value.isArrayOf<String>() -> intent.putExtra(key, value as Serializable)
               value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Serializable)
               else -> throw Exception("Intent extra " + key + " has wrong type " + value.javaClass.name)
            }
            is IntArray -> intent.putExtra(key, value)
            is LongArray -> intent.putExtra(key, value)
            is FloatArray -> intent.putExtra(key, value)
            is DoubleArray -> intent.putExtra(key, value)
            is CharArray -> intent.putExtra(key, value)
            is ShortArray -> intent.putExtra(key, value)
            is BooleanArray -> intent.putExtra(key, value)
            else -> throw Exception("Intent extra " + key + " has wrong type " + value.javaClass.name)
         }
      }
   }
   return intent
}

/**
 * Runs block on the main thread after the delay, in the coroutine scope of the nearest lifecycle
 * owner in the view tree. If the view has no such owner, for example before it is attached,
 * nothing is scheduled and block never runs. The scope is cancelled when that lifecycle is
 * destroyed, which also cancels a pending block.
 */
fun View.launchWithDelay(delayMillis: Long, block: () -> Unit) {
   val dispatcher = Dispatchers.Main
   val owner = this.findViewTreeLifecycleOwner()
   if (owner != null) {
      owner.lifecycle.coroutineScope.launch(dispatcher) {
         delay(delayMillis)
         block()
      }
   }
}

/**
 * The lookup checks this view and then its parents. It returns null when no saved-state owner has
 * been set anywhere on that path.
 */
fun View.findSavedStateRegistryOwner(): SavedStateOwner? {
   return findViewTreeSavedStateRegistryOwner()
}

/**
 * Reads the from and to entries at the given styleable indices. An undefined type (4) becomes
 * color or float depending on those values. Path type (2) builds a morph between path node arrays.
 * Any other type builds a float or int holder. When only one end is present, the holder gets that
 * single value.
 */
fun createPropertyValuesHolder(
   tArray: TypedArray,
   valueType: Int,
   valueFromId: Int,
   valueToId: Int,
   propertyName: String?
): PropertyValuesHolder? {
   val fromValue = tArray.peekValue(valueFromId)
   val hasFrom = fromValue != null
   val fromType: Int = if (fromValue != null) fromValue.type else 0
   val toValue = tArray.peekValue(valueToId)
   val hasTo = toValue != null
   val toType: Int = if (toValue != null) toValue.type else 0

   var type = valueType
   // Either end being a color is enough to make the whole holder a color holder. Example:
   // valueFrom 0.5 and valueTo a color gives type 3.
   if (type == 4) {
      if (hasFrom && isColorType(fromType) || hasTo && isColorType(toType)) {
         type = 3
      } else {
         type = 0
      }
   }

   val isFloat = type == 0
   var holder: PropertyValuesHolder? = null
   if (type == 2) {
      val fromString = tArray.getString(valueFromId)
      val toString = tArray.getString(valueToId)
      val fromNodes = fromString?.let { PathParser.createNodesFromPathData(it) }
      val toNodes = toString?.let { PathParser.createNodesFromPathData(it) }
      // Two path strings must have matching node structure, or inflation fails with
      // InflateException. A single path gives a one-value holder that uses the same path nodes
      // evaluator.
      if (fromNodes != null || toNodes != null) {
         if (fromNodes != null) {
            val evaluator = PathNodesEvaluator(1)
            if (toNodes != null) {
               if (!PathParser.canMorph(fromNodes, toNodes)) {
                  throw InflateException(" Can't morph from " + fromString + " to " + toString)
               }
               holder = PropertyValuesHolder.ofObject(propertyName, evaluator, fromNodes, toNodes)
            } else {
               holder = PropertyValuesHolder.ofObject(propertyName, evaluator, fromNodes)
            }
         } else if (toNodes != null) {
            holder = PropertyValuesHolder.ofObject(propertyName, PathNodesEvaluator(1), toNodes)
         }
      }
   } else {
      val evaluator = if (type == 3) ArgbColorEvaluator.getInstance() else null

      // Dimension values (TypedValue type 5) go through getDimension, so they come back in pixels.
      // Example: 16dp at density 2 gives 32f.
      if (isFloat) {
         if (hasFrom) {
            val fromFloat: Float
            if (fromType == 5) {
               fromFloat = tArray.getDimension(valueFromId, 0.0F)
            } else {
               fromFloat = tArray.getFloat(valueFromId, 0.0F)
            }
            holder = if (hasTo)
               PropertyValuesHolder.ofFloat(
                  propertyName, fromFloat,
                  if (toType == 5) tArray.getDimension(valueToId, 0.0F) else tArray.getFloat(valueToId, 0.0F)
               )
            else PropertyValuesHolder.ofFloat(propertyName, fromFloat)
         } else {
            holder = PropertyValuesHolder.ofFloat(
               propertyName,
               if (toType == 5) tArray.getDimension(valueToId, 0.0F) else tArray.getFloat(valueToId, 0.0F)
            )
         }
      } else if (hasFrom) {
         // Int and color holders read dimensions as pixels cut toward zero, colors through
         // getColor, and anything else through getInt. Example: 10.7 px becomes 10.
         val fromInt: Int
         if (fromType == 5) {
            fromInt = tArray.getDimension(valueFromId, 0.0F).toInt()
         } else if (isColorType(fromType)) {
            fromInt = tArray.getColor(valueFromId, 0)
         } else {
            fromInt = tArray.getInt(valueFromId, 0)
         }
         if (hasTo) {
            holder = PropertyValuesHolder.ofInt(
               propertyName, fromInt,
               if (toType == 5) tArray.getDimension(valueToId, 0.0F).toInt()
               else if (isColorType(toType)) tArray.getColor(valueToId, 0) else tArray.getInt(valueToId, 0)
            )
         } else {
            holder = PropertyValuesHolder.ofInt(propertyName, fromInt)
         }
      } else if (hasTo) {
         holder = PropertyValuesHolder.ofInt(
            propertyName,
            if (toType == 5) tArray.getDimension(valueToId, 0.0F).toInt()
            else if (isColorType(toType)) tArray.getColor(valueToId, 0) else tArray.getInt(valueToId, 0)
         )
      }

      // Only color holders get an evaluator; float and int holders keep the default one.
      if (holder != null && evaluator != null) {
         holder.setEvaluator(evaluator)
      }
   }

   return holder
}

/**
 * ISO_OFFSET_DATE_TIME parses the text, but LocalDateTime keeps only the wall time and drops the
 * offset. That wall time is then read in the device's zone and moved to the tenant zone. Example:
 * wall time 10:00 with the device in UTC and the tenant at +02:00 comes out as 12:00+02:00,
 * whatever offset the input carried.
 */
fun toTenantZoneIsoString(dateTime: String, tenant: Tenant?): String {
   val formatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
   return LocalDateTime.parse(dateTime, formatter).atZone(ZoneId.systemDefault())
      .withZoneSameInstant(TenantRegions.timezoneOf(tenant)).format(formatter)
}

/**
 * Same conversion as toTenantZoneIsoString for a value already parsed: the wall time is read in
 * the device's zone and printed with the tenant zone's offset.
 */
fun formatInTenantZone(dateTime: LocalDateTime, tenant: Tenant?): String {
   return dateTime.atZone(ZoneId.systemDefault()).withZoneSameInstant(TenantRegions.timezoneOf(tenant))
      .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}

/**
 * The offset in the string alone fixes the instant. Moving it to the tenant zone changes the field
 * values but not the epoch milliseconds. Text without an offset throws DateTimeParseException.
 */
fun parseToEpochMillis(dateTime: String, tenant: Tenant?): Long {
   val tz: ZoneId = TenantRegions.timezoneOf(tenant)
   return ZonedDateTime.parse(dateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME).withZoneSameInstant(tz).toInstant()
      .toEpochMilli()
}

// Complex color types (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT)
fun isColorType(type: Int): Boolean {
   return type >= 28 && type <= 31
}

/**
 * Fills the given ObjectAnimator, or a new ValueAnimator when it is null, from the attributes of
 * the current element, and returns it. Missing attributes fall back to a 300 ms duration, no start
 * delay, no repeats and repeat mode 1, which is restart. The numeric indices select entries of the
 * AnimatorStyleables arrays.
 */
fun parseValueAnimator(
   context: Context,
   resources: Resources,
   theme: Resources.Theme?,
   attrs: AttributeSet,
   animator: ObjectAnimator?,
   parser: XmlResourceParser
): ValueAnimator {
   val array = AnimatedVisibilityHelper.obtainAttributes(resources, theme, attrs, AnimatorStyleables.ANIMATOR)
   val propertyArray = AnimatedVisibilityHelper.obtainAttributes(resources, theme, attrs, AnimatorStyleables.PROPERTY_ANIMATOR)
   val valueAnimator: ValueAnimator
   if (animator == null) {
      valueAnimator = ValueAnimator()
   } else {
      valueAnimator = animator
   }

   val duration: Long = if (AnimatedVisibilityHelper.hasAttribute(parser, "duration")) array.getInt(1, 300).toLong() else 300L
   val startDelay: Long = if (!AnimatedVisibilityHelper.hasAttribute(parser, "startOffset")) 0L else array.getInt(2, 0).toLong()
   var valueType: Int
   if (!AnimatedVisibilityHelper.hasAttribute(parser, "valueType")) {
      valueType = 4
   } else {
      valueType = array.getInt(7, 4)
   }

   // Values are set from these attributes only when both valueFrom and valueTo are present.
   // Otherwise the animator gets values only from a pathData or from later propertyValuesHolder
   // children.
   if (AnimatedVisibilityHelper.hasAttribute(parser, "valueFrom") && AnimatedVisibilityHelper.hasAttribute(parser, "valueTo")) {
      if (valueType == 4) {
         val fromValue = array.peekValue(5)
         val hasFrom = fromValue != null
         val fromType: Int = if (fromValue != null) fromValue.type else 0
         val toValue = array.peekValue(6)
         val hasTo = toValue != null
         val toType: Int = if (toValue != null) toValue.type else 0
         if (hasFrom && isColorType(fromType) || hasTo && isColorType(toType)) {
            valueType = 3
         } else {
            valueType = 0
         }
      }

      // The holder gets an empty property name because these values belong to the animator itself;
      // a named property comes from propertyName or pathData below.
      val holder = createPropertyValuesHolder(array, valueType, 5, 6, "")
      if (holder != null) {
         valueAnimator.setValues(holder)
      }
   }

   valueAnimator.setDuration(duration)
   valueAnimator.setStartDelay(startDelay)
   valueAnimator.setRepeatCount(if (!AnimatedVisibilityHelper.hasAttribute(parser, "repeatCount")) 0 else array.getInt(3, 0))
   valueAnimator.setRepeatMode(if (!AnimatedVisibilityHelper.hasAttribute(parser, "repeatMode")) 1 else array.getInt(4, 1))
   if (propertyArray != null) {
      val objectAnimator = valueAnimator as ObjectAnimator
      // With pathData, the path is sampled into matching x and y arrays that animate two
      // properties in step, in place of a single propertyName.
      val pathData = AnimatedVisibilityHelper.getNamedString(propertyArray, parser, "pathData", 1)
      if (pathData != null) {
         val propertyXName = AnimatedVisibilityHelper.getNamedString(propertyArray, parser, "propertyXName", 2)
         val propertyYName = AnimatedVisibilityHelper.getNamedString(propertyArray, parser, "propertyYName", 3)
         if (propertyXName == null && propertyYName == null) {
            throw InflateException(propertyArray.positionDescription + " propertyXName or propertyYName is needed for PathData")
         }

         val path = PathParser.createPathFromPathData(pathData)
         val measure = PathMeasure(path, false)
         // Cumulative length at the start of every contour
         val contourStarts = ArrayList<Float>()
         contourStarts.add(0.0F)
         var totalLength = 0.0F
         // Records the total length reached at the end of each contour. Example: contours of
         // length 30 and 20 give starts [0, 30, 50] and a total of 50.
         do {
            totalLength += measure.length
            contourStarts.add(totalLength)
         } while (measure.nextContour())

         // Sample at most 100 points along the path
         val pointMeasure = PathMeasure(path, false)
         // Takes one sample per 0.5 px plus one, capped at 100. Example: a total of 30 gives 61
         // points spaced 30 / 60 = 0.5 apart, and a total of 200 gives 100 points spaced about
         // 2.02 apart.
         val pointCount = Math.min(100, (totalLength / 0.5F).toInt() + 1)
         val xValues = FloatArray(pointCount)
         val yValues = FloatArray(pointCount)
         val position = FloatArray(2)
         val step = totalLength / (pointCount - 1)
         var contourIndex = 0
         var distance = 0.0F
         var index = 0
         while (index < pointCount) {
            // getPosTan measures within the current contour, so the start of that contour is
            // subtracted from the overall distance.
            pointMeasure.getPosTan(distance - contourStarts[contourIndex], position, null)
            xValues[index] = position[0]
            yValues[index] = position[1]
            distance += step
            val nextContour = contourIndex + 1
            // Once the distance passes the start of the next contour, both the index and the
            // measure move on. They move at most one contour per sample.
            if (nextContour < contourStarts.size && distance > contourStarts[nextContour]) {
               pointMeasure.nextContour()
               contourIndex = nextContour
            }
            index++
         }

         val xHolder: PropertyValuesHolder?
         if (propertyXName != null) {
            xHolder = PropertyValuesHolder.ofFloat(propertyXName, *xValues)
         } else {
            xHolder = null
         }

         var yHolder: PropertyValuesHolder? = null
         if (propertyYName != null) {
            yHolder = PropertyValuesHolder.ofFloat(propertyYName, *yValues)
         }

         // Only axes with a property name get a holder, and an unnamed axis is left out. At least
         // one name is guaranteed by the check above.
         if (xHolder == null) {
            objectAnimator.setValues(yHolder)
         } else if (yHolder == null) {
            objectAnimator.setValues(xHolder)
         } else {
            objectAnimator.setValues(xHolder, yHolder)
         }
      } else {
         // Without pathData, the propertyName attribute is required; if it is missing, the !!
         // throws NullPointerException.
         objectAnimator.setPropertyName(AnimatedVisibilityHelper.getNamedString(propertyArray, parser, "propertyName", 0)!!)
      }
   }

   // The interpolator is loaded only for a positive resource id, so a missing attribute keeps the
   // animator's default interpolator.
   var interpolatorId = 0
   if (AnimatedVisibilityHelper.hasAttribute(parser, "interpolator")) {
      interpolatorId = array.getResourceId(0, 0)
   }

   if (interpolatorId > 0) {
      valueAnimator.setInterpolator(AnimationUtils.loadInterpolator(context, interpolatorId))
   }

   // Both typed arrays are recycled only after the last read from them, because reading a recycled
   // TypedArray fails.
   array.recycle()
   if (propertyArray != null) {
      propertyArray.recycle()
   }
   return valueAnimator
}

fun placeholder(color: Long, shape: Shape, highlight: BrushHighlight?): Modifier {
   // Always visible, with the library's default fade specs for placeholder and content.
   return Modifier.placeholderModifier(visible = true, color = Color(color.toULong()), shape = shape, highlight = highlight)
}

/**
 * Stores the owner in the view's tag under the saved-state library's id, which is the tag the
 * view-tree lookup reads. Passing null clears it for this view.
 */
fun View.setSavedStateRegistryOwner(owner: SavedStateOwner?) {
   setTag(R.id.view_tree_saved_state_registry_owner, owner)
}

/**
 * A missing key or a stored null returns defaultValue. A stored value of the class or a subclass
 * is returned as is. Any other type throws IllegalStateException naming the key and both classes.
 * Example: a stored Long passes for java.lang.Long, but fails for the primitive long class, since
 * a boxed class is never assignable to a primitive one.
 */
fun getBundleValueOrDefault(bundle: Bundle, key: String?, clazz: Class<*>, defaultValue: Any?): Any? {
   val value: Any? = bundle.get(key)
   if (value == null) {
      return defaultValue
   } else if (clazz.isAssignableFrom(value.javaClass)) {
      return value
   } else {
      throw IllegalStateException(
         String.format(
            "Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
            key,
            clazz.canonicalName,
            value.javaClass.canonicalName
         )
      )
   }
}

/**
 * The same helpers for callers that name them through the class: tenant-zone date strings, intents
 * with extras, margins and insets, and the saved-state owner kept on the view tree.
 */
object ViewUtils {
   /**
    * Returns the full ISO offset date-time in the tenant zone. toTenantTime gives exactly the same
    * string.
    */
   @JvmStatic
   fun toTenantDateTime(dateTime: String, tenant: Tenant?): String = toTenantZoneIsoString(dateTime, tenant)

   @JvmStatic
   fun toTenantTime(dateTime: String, tenant: Tenant?): String = toTenantZoneIsoString(dateTime, tenant)

   @JvmStatic
   fun intent(ctx: Context, clazz: Class<*>, params: Array<out Pair<String, Any?>>): Intent = createIntent(ctx, clazz, params)

   @JvmStatic
   fun setMargin(view: View, margin: Int) = view.setBottomMargin(margin)

   /** Pads the view's top by the inset, keeping its other paddings. */
   @JvmStatic
   fun applyTopInset(view: View, inset: Int) = view.setPadding(view.paddingLeft, inset, view.paddingRight, view.paddingBottom)

   /** Pads the view's bottom by the inset, keeping its other paddings. */
   @JvmStatic
   fun applyBottomInset(view: View, inset: Int) = view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, inset)

   /**
    * Returns the owner set by setViewTreeDbHelperOwner on this view or on any of its parents, or
    * null.
    */
   @JvmStatic
   fun findViewTreeDbHelperOwner(view: View): SavedStateOwner? = view.findSavedStateRegistryOwner()

   @JvmStatic
   fun setViewTreeDbHelperOwner(view: View, owner: SavedStateOwner?) = view.setSavedStateRegistryOwner(owner)
}
