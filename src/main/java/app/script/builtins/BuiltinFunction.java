/*
 * Implements the interpreter's built-in operations as one native function whose fixed integer
 * opcode picks the branch run by invoke. The operations cover statement control (blocks, if,
 * switch, for-each, return), assignment, literals, property reads and writes, arithmetic, and
 * string methods. Control statements run their bodies through ScriptRuntime.evaluate or
 * evaluateStatements against the given AppContextHolder. Any break, continue or returned
 * Completion is handed back as the result, so enclosing constructs can react to it. Each branch
 * first checks argument count and kinds with ScriptRuntime.checkArgument before doing any work.
 */
package app.script.builtins;

import androidx.lifecycle.ScriptRuntime;
import app.database.LayoutSpacer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import scope.AppContextHolder;

// Built-in operations of the script interpreter, selected by opcode.
public final class BuiltinFunction extends NativeFunction {
   /**
    * Fixed at construction and read on every call; 0 through 28 select a branch, and any other
    * value reaches the default branch, which lowercases a string.
    */
   public final int opcode;

   public BuiltinFunction(int opcode) {
      this.opcode = opcode;
   }

   /**
    * Dispatches on opcode. Arguments arrive already shaped by the caller: statement lists come as
    * JsArray elements and names as JsString values.
    */
   @Override
   public final JsValue invoke(AppContextHolder executionContext, JsValue... args) {
      // The sentinels are copied into locals because branches below compare values to them by
      // identity (==), not by equals.
      Completion breakCompletion = Completion.BREAK;
      Completion continueCompletion = Completion.CONTINUE;
      Double nan = Double.NaN;
      JsValue empty = Completion.NULL;
      // Positive zero, returned by division when the quotient must be zero whatever the operand
      // signs.
      Double doubleZero = (double) 0.0F;
      JsValue undefined = Completion.UNDEFINED;
      int opcode = this.opcode;
      String emptyString = "";
      switch (opcode) {
         case 0:
            // Identity: returns its single argument unchanged.
            ScriptRuntime.checkArgument(args.length == 1);
            return args[0];
         case 1: {
            ScriptRuntime.checkArgument(args.length == 1);
            // typeof accepts only a resolved, non-abrupt value, so references and
            // break/continue/return completions are rejected before classification.
            ScriptRuntime.checkArgument(!(args[0] instanceof Reference));
            ScriptRuntime.checkArgument(!ScriptRuntime.isAbruptCompletion(args[0]));
            JsValue arg0 = args[0];
            String typeOfString;
            // Undefined is matched by identity before the instanceof tests; any value that is not
            // boolean, number, string or function is reported as "object".
            if (arg0 == undefined) {
               typeOfString = "undefined";
            } else if (arg0 instanceof JsBoolean) {
               typeOfString = "boolean";
            } else if (arg0 instanceof JsNumber) {
               typeOfString = "number";
            } else if (arg0 instanceof JsString) {
               typeOfString = "string";
            } else {
               typeOfString = arg0 instanceof JsFunction ? "function" : "object";
            }

            return new JsString(typeOfString);
         }
         case 2: {
            // Method call: receiver, method name, and a JsArray of arguments.
            ScriptRuntime.checkArgument(args.length == 3);
            ScriptRuntime.checkArgument(args[1] instanceof JsString);
            ScriptRuntime.checkArgument(args[2] instanceof JsArray);
            JsValue applyRes = args[0];
            String methodName = ((JsString)args[1]).value;
            ArrayList<JsValue> callArgList = ((JsArray)args[2]).elements;
            Map<String, JsValue> props = applyRes.properties;
            // An own property in the receiver's property map must be a function, and it is called
            // with the listed arguments only. A null map skips this path.
            if (props != null && props.containsKey(methodName)) {
               JsValue member = applyRes.get(methodName);
               if (member instanceof JsFunction) {
                  ScriptCallable function = ((JsFunction)member).callable;
                  return function.call(executionContext, (JsValue[])callArgList.toArray(new JsValue[callArgList.size()]));
               } else {
                  String errorString = "Apply TypeError: " + methodName + " is not a function";
                  throw new IllegalArgumentException(errorString);
               }
            } else {
               // Otherwise the method comes from getMethod and the receiver becomes its first
               // argument. The receiver is inserted at index 0 of the passed array's own element
               // list.
               if (!applyRes.hasProperty(methodName)) {
                  String errorString = "Apply TypeError: object has no " + methodName + " property";
                  throw new IllegalArgumentException(errorString);
               }

               ScriptCallable method = applyRes.getMethod(methodName);
               callArgList.add(0, applyRes);
               JsValue[] callArgs = (JsValue[])callArgList.toArray(new JsValue[callArgList.size()]);
               applyRes = method.call(executionContext, callArgs);
            }

            return applyRes;
         }
         case 3: {
            ScriptRuntime.checkArgument(args.length == 2);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String name = ((JsString)args[0]).value;
            // Assignment only updates a variable that already exists; an unknown name throws
            // rather than creating a global. The assigned value is the expression's result.
            if (!executionContext.has(name)) {
               String message = "Attempting to assign to undefined variable " + name;
               throw new IllegalStateException(message);
            } else {
               executionContext.assign(args[1], name);
               return args[1];
            }
         }
         case 4: {
            ScriptRuntime.checkArgument(args.length == 1);
            ScriptRuntime.checkArgument(args[0] instanceof JsArray);
            // Statements run strictly in order. The first break, continue or returned completion
            // stops the block and is returned so an enclosing loop, switch or function can handle
            // it.
            for(JsValue statement : (ArrayList<JsValue>)((JsArray)args[0]).elements) {
               JsValue state = ScriptRuntime.evaluate(executionContext, statement);
               boolean isAbrupt;
               if (state instanceof Completion && (state == breakCompletion || state == continueCompletion || ((Completion)state).returned)) {
                  isAbrupt = true;
               } else {
                  isAbrupt = false;
               }

               if (isAbrupt) {
                  return state;
               }
            }

            // A block that runs to its end yields undefined, not the value of its last statement.
            return undefined;
         }
         case 5: {
            ArrayList<JsValue> array = new ArrayList<>();

            for(int i = 0; i < args.length; ++i) {
               JsValue arrayItem = args[i];
               // Array literal: Completions other than undefined and the null sentinel are
               // rejected, so control-flow signals cannot be stored as elements.
               ScriptRuntime.checkArgument(!(arrayItem instanceof Completion) || arrayItem == undefined || arrayItem == empty);
               array.add(arrayItem);
            }

            return new JsArray(array);
         }
         case 6: {
            HashMap<String, JsValue> object = new HashMap<>();

            // Arguments are read as key, value pairs. With an odd count the trailing key is
            // ignored; for example, three arguments give one property. A repeated key keeps its
            // last value, because HashMap.put replaces the earlier one.
            for(int i = 0; i < args.length - 1; i += 2) {
               String property = ScriptRuntime.asString(args[i]);
               JsValue value = args[i + 1];
               if (value instanceof Completion && value != empty && value != undefined) {
                  throw new IllegalStateException("Illegal InternalType found in CreateObject.");
               }

               object.put(property, value);
            }

            return new JsObject(object);
         }
         case 7:
            ScriptRuntime.checkArgument(args.length > 0);
            // Returns only the last argument, so earlier ones matter only for what their
            // evaluation already did.
            return args[args.length - 1];
         case 8: {
            ScriptRuntime.checkArgument(args.length == 3);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String varName = ((JsString)args[0]).value;
            // The loop variable must already be declared, because each iteration assigns to it
            // rather than declaring it.
            ScriptRuntime.checkArgument(executionContext.has(varName));
            ScriptRuntime.checkNotNull(args[1]);
            ScriptRuntime.checkArgument(args[2] instanceof JsArray);
            ArrayList<JsValue> body = ((JsArray)args[2]).elements;

            // For each value from the iterator, the variable is set and then the body runs. A
            // break ends the loop and a returned completion propagates; a continue needs no check
            // because the next iteration simply starts.
            Iterator iterator = args[1].valueIterator();
            while (iterator.hasNext()) {
               executionContext.assign((JsValue)iterator.next(), varName);
               Completion state = ScriptRuntime.evaluateStatements(executionContext, body);
               if (state == breakCompletion) {
                  break;
               }

               if (state.returned) {
                  return state;
               }
            }

            return undefined;
         }
         case 9: {
            ScriptRuntime.checkArgument(args.length == 2);
            JsValue structure = args[0];
            boolean isString = structure instanceof JsString;
            // Property read: the receiver may be a string or any non-primitive; other primitives
            // are rejected. The key is always converted to a string first.
            ScriptRuntime.checkArgument(isString || !ScriptRuntime.isPrimitive(structure));
            ScriptRuntime.checkArgument(!ScriptRuntime.isAbruptCompletion(structure));
            ScriptRuntime.checkArgument(!ScriptRuntime.isAbruptCompletion(args[1]));
            String key = ScriptRuntime.asString(args[1]);
            if (structure instanceof JsArray) {
               JsArray structA = (JsArray)structure;
               // For arrays, "length" is computed from the element list rather than looked up as a
               // property.
               if ("length".equals(key)) {
                  Object prototype = JsNumber.PROTOTYPE;
                  return new JsNumber((double)structA.elements.size());
               }

               double doubleIndex = ScriptRuntime.toNumber(args[1]);
               // Only a key that is the canonical text of an integer counts as an index. For
               // example, "2" reads element 2, while "2.0" converts to 2 but differs from "2" and
               // falls through to a normal property lookup.
               if (doubleIndex == Math.floor(doubleIndex)) {
                  int index = (int)doubleIndex;
                  if (key.equals(Integer.toString(index))) {
                     JsValue structureGet = structA.getElement(index);
                     // An undefined element is not returned directly; the lookup falls through to
                     // structure.get so the array's named properties are still found.
                     if (structureGet != undefined) {
                        return structureGet;
                     }
                  }
               }
            } else if (isString) {
               JsString structS = (JsString)structure;
               if ("length".equals(key)) {
                  Object prototype = JsNumber.PROTOTYPE;
                  return new JsNumber((double)structS.value.length());
               }

               JsValue charValue = undefined;
               double doubleIndex = ScriptRuntime.toNumber(args[1]);
               if (doubleIndex == Math.floor(doubleIndex)) {
                  int index = (int)doubleIndex;
                  // String indexing returns a one-character string for an in-range canonical
                  // index; any other key, apart from "length", yields undefined and never reaches
                  // structure.get.
                  if (key.equals(Integer.toString(index)) && index >= 0) {
                     String lit = structS.value;
                     if (index < lit.length()) {
                        Object prototype = JsString.PROTOTYPE;
                        charValue = new JsString(String.valueOf(lit.charAt(index)));
                     }
                  }
               }

               return charValue;
            }

            return structure.get(key);
         }
         case 10: {
            boolean validArgCount;
            switch (args.length) {
               case 2:
                  validArgCount = true;
                  break;
               case 3:
                  validArgCount = true;
                  break;
               default:
                  validArgCount = false;
            }

            // if: condition, then-statements and optional else-statements, each branch given as a
            // JsArray.
            ScriptRuntime.checkArgument(validArgCount);
            ScriptRuntime.checkArgument(args[1] instanceof JsArray);
            if (args.length == 3) {
               ScriptRuntime.checkArgument(args[2] instanceof JsArray);
            }

            ArrayList<JsValue> expr = new ArrayList<>();
            // The condition uses script truthiness through toBoolean. When it is false and there
            // is no else, an empty list is evaluated, which yields no abrupt result.
            if (ScriptRuntime.toBoolean(args[0])) {
               expr = ((JsArray)args[1]).elements;
            } else if (args.length > 2) {
               expr = ((JsArray)args[2]).elements;
            }

            Completion retVal = ScriptRuntime.evaluateStatements(executionContext, expr);
            // Only abrupt completions pass through, so an if statement's own value is otherwise
            // undefined.
            return ScriptRuntime.isAbruptCompletion(retVal) ? retVal : undefined;
         }
         case 11: {
            // return accepts zero or one argument and wraps the value, or undefined when absent,
            // in a new Completion.
            ScriptRuntime.checkArgument(args.length <= 1);
            JsValue returnValue = undefined;
            if (args.length > 0) {
               returnValue = args[0];
            }

            return new Completion(returnValue);
         }
         case 12: {
            ScriptRuntime.checkArgument(args.length == 3);
            JsValue target = args[0];
            JsValue val = args[2];
            // Property write: the target must be a real value. Writes to primitives and to
            // read-only objects are dropped silently, but the value is still returned as the
            // expression's result.
            ScriptRuntime.checkArgument(target != empty);
            ScriptRuntime.checkArgument(target != undefined);
            ScriptRuntime.checkArgument(!ScriptRuntime.isAbruptCompletion(target));
            ScriptRuntime.checkArgument(!ScriptRuntime.isAbruptCompletion(args[1]));
            ScriptRuntime.checkArgument(!ScriptRuntime.isAbruptCompletion(val));
            if (ScriptRuntime.isPrimitive(target)) {
               return val;
            }

            String property = ScriptRuntime.asString(args[1]);
            if (target instanceof JsObject) {
               JsObject obj = (JsObject)target;
               if (obj.readOnly) {
                  return val;
               }

               obj.put(val, property);
            } else {
               if (target instanceof JsArray) {
                  JsArray arrTarget = (JsArray)target;
                  // Setting "length" on an array must give a finite whole number and resizes the
                  // array through setLength.
                  if ("length".equals(property)) {
                     double n = ScriptRuntime.toNumber(val);
                     ScriptRuntime.checkArgument(!Double.isInfinite(n) && n == Math.floor(n));
                     arrTarget.setLength((int)n);
                     return val;
                  }

                  double num = ScriptRuntime.toNumber(args[1]);
                  // An index write needs a canonical non-negative integer key. A huge key such as
                  // 1e10 casts to Integer.MAX_VALUE, whose text no longer matches, so it becomes
                  // an ordinary property.
                  if (!Double.isInfinite(num) && num >= 0.0F) {
                     int n = (int)num;
                     if (property.equals(Integer.toString(n))) {
                        if (n < 0) {
                           throw new IndexOutOfBoundsException();
                        }

                        ArrayList<JsValue> elements = arrTarget.elements;
                        // Writing past the end grows the array first so that set has a slot. For
                        // example, on a two-element array the key "5" calls setLength(6) and then
                        // stores at index 5.
                        if (n >= elements.size()) {
                           arrTarget.setLength(n + 1);
                        }

                        elements.set(n, val);
                        return val;
                     }
                  }
               }

               // Arrays with non-index keys and every other non-object target store the value
               // through the generic put.
               target.put(val, property);
            }

            return val;
         }
         case 13: {
            ScriptRuntime.checkArgument(args.length == 3);
            ScriptRuntime.checkArgument(args[1] instanceof JsArray);
            ScriptRuntime.checkArgument(args[2] instanceof JsArray);
            JsValue cond = args[0];
            ArrayList<JsValue> cases = ((JsArray)args[1]).elements;
            ArrayList<JsValue> body = ((JsArray)args[2]).elements;
            // switch: bodies may outnumber cases by one, and the extra last body acts as the
            // default.
            ScriptRuntime.checkArgument(body.size() <= cases.size() + 1);
            boolean hitCase = false;

            for (int i = 0; i < cases.size(); ++i) {
               // Case expressions are evaluated lazily and in order, and compared with strict
               // equality. Once hitCase is set, later bodies run without testing their cases,
               // which gives fall-through.
               if (hitCase || ScriptRuntime.strictEquals(cond, ScriptRuntime.evaluate(executionContext, (JsValue)cases.get(i)))) {
                  JsValue state = ScriptRuntime.evaluate(executionContext, (JsValue)body.get(i));
                  // A continue or returned completion leaves the switch for the enclosing
                  // construct; a break ends only the switch with undefined. Fall-through is
                  // enabled only when a body's result is not a Completion.
                  if (state instanceof Completion) {
                     if (state == continueCompletion || ((Completion)state).returned) {
                        return state;
                     }

                     if (state == breakCompletion) {
                        return undefined;
                     }
                  } else {
                     hitCase = true;
                  }
               }
            }

            // The default body runs after the case loop whenever it exists and nothing returned
            // early, whether or not a case matched. Only continue or a returned completion
            // propagates from it.
            if (cases.size() < body.size()) {
               JsValue state = ScriptRuntime.evaluate(executionContext, (JsValue)body.get(body.size() - 1));
               if (state instanceof Completion && (state == continueCompletion || ((Completion)state).returned)) {
                  return state;
               }
            }

            return undefined;
         }
         case 14: {
            ScriptRuntime.checkArgument(args.length == 2);
            JsValue argv0 = args[0];
            JsValue argv1 = args[1];
            // Addition rejects control-flow Completions; undefined and the null sentinel are
            // allowed as ordinary operands.
            if (argv0 instanceof Completion && argv0 != undefined && argv0 != empty
                  || argv1 instanceof Completion && argv1 != undefined && argv1 != empty) {
               throw new IllegalArgumentException("Illegal InternalType passed to Add.");
            }

            // Objects, arrays and functions are converted to strings before the choice below, so
            // adding an array to a number concatenates text.
            if (argv0 instanceof JsObject || argv0 instanceof JsArray || argv0 instanceof JsFunction) {
               Object prototype = JsString.PROTOTYPE;
               String text = ScriptRuntime.asString(argv0);
               argv0 = new JsString(text);
            }

            if (argv1 instanceof JsObject || argv1 instanceof JsArray || argv1 instanceof JsFunction) {
               Object prototype = JsString.PROTOTYPE;
               String text = ScriptRuntime.asString(argv1);
               argv1 = new JsString(text);
            }

            // If either operand is then a string, both are converted with asString and joined;
            // otherwise addNumbers performs numeric addition.
            if (!(argv0 instanceof JsString) && !(argv1 instanceof JsString)) {
               Object prototype = JsNumber.PROTOTYPE;
               Double sum = ScriptRuntime.addNumbers(argv0, argv1);
               return new JsNumber(sum);
            } else {
               Object prototype = JsString.PROTOTYPE;
               String left = ScriptRuntime.asString(argv0);
               String right = ScriptRuntime.asString(argv1);
               String joined = String.valueOf(left) + String.valueOf(right);
               return new JsString(joined);
            }
         }
         case 15: {
            ScriptRuntime.checkArgument(args.length == 2);
            double numDiv = ScriptRuntime.toNumber(args[0]);
            double denomDiv = ScriptRuntime.toNumber(args[1]);
            // Division handles the special cases itself instead of relying on Java's division. A
            // NaN operand gives NaN, and infinity divided by infinity gives NaN.
            if (!Double.isNaN(numDiv) && !Double.isNaN(denomDiv)) {
               if (Double.isInfinite(numDiv) && Double.isInfinite(denomDiv)) {
                  return new JsNumber(nan);
               }

               // Double.compare ranks -0.0 below 0.0, so negative zero counts as negative here.
               // For example, 1 / -0.0 sets denomSign, the XOR gives true, and the result is
               // negative infinity.
               boolean numSign = Double.compare(numDiv, (double)0.0F) < (double)0.0F;
               boolean denomSign = Double.compare(denomDiv, (double)0.0F) < (double)0.0F;
               boolean finalSign = numSign ^ denomSign;
               if (Double.isInfinite(numDiv) && !Double.isInfinite(denomDiv)) {
                  double signedInfinity = finalSign ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                  Object prototype = JsNumber.PROTOTYPE;
                  Double boxed = signedInfinity;
                  return new JsNumber(boxed);
               }

               // A finite number divided by infinity always gives positive zero, whatever the
               // signs.
               if (!Double.isInfinite(numDiv) && Double.isInfinite(denomDiv)) {
                  return new JsNumber(doubleZero);
               }

               // A zero dividend gives NaN over a zero divisor and positive zero otherwise.
               if (numDiv == (double)0.0F) {
                  return denomDiv == (double)0.0F ? new JsNumber(nan) : new JsNumber(doubleZero);
               }

               if (!Double.isInfinite(numDiv) && numDiv != (double)0.0F && denomDiv == (double)0.0F) {
                  double signedInfinity = finalSign ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                  Object prototype = JsNumber.PROTOTYPE;
                  Double boxed = signedInfinity;
                  return new JsNumber(boxed);
               }

               // With every special case handled, both operands are finite and the divisor is
               // nonzero, so plain division applies.
               double quotient = numDiv / denomDiv;
               Object prototype = JsNumber.PROTOTYPE;
               Double boxed = quotient;
               return new JsNumber(boxed);
            }

            return new JsNumber(nan);
         }
         case 16: {
            ScriptRuntime.checkArgument(args.length == 2);
            double numRem = ScriptRuntime.toNumber(args[0]);
            double denomRem = ScriptRuntime.toNumber(args[1]);
            if (!Double.isNaN(numRem) && !Double.isNaN(denomRem)) {
               // Remainder: an infinite dividend or a zero divisor gives NaN, and a finite
               // dividend over an infinite divisor returns the dividend unchanged.
               if (!Double.isInfinite(numRem) && denomRem != (double)0.0F) {
                  if (!Double.isInfinite(numRem) && Double.isInfinite(denomRem)) {
                     return new JsNumber(numRem);
                  }

                  // At this point the divisor is finite and nonzero, so the test reduces to a
                  // nonzero dividend. Java's % keeps the dividend's sign; for example, -7 % 3
                  // gives -1. A zero dividend is returned as it is, keeping its sign.
                  if (numRem != (double)0.0F || denomRem == (double)0.0F || Double.isInfinite(denomRem)) {
                     double finalResult = numRem % denomRem;
                     Object prototype = JsNumber.PROTOTYPE;
                     Double boxed = finalResult;
                     return new JsNumber(boxed);
                  }

                  return new JsNumber(numRem);
               }

               return new JsNumber(nan);
            }

            return new JsNumber(nan);
         }
         case 17: {
            ScriptRuntime.checkArgument(args.length == 2);
            double numMul = ScriptRuntime.toNumber(args[0]);
            double denomMul = ScriptRuntime.toNumber(args[1]);
            if (!Double.isNaN(numMul) && !Double.isNaN(denomMul)) {
               // Multiplication: infinity times zero is NaN in either order. Because -0.0 == 0.0,
               // infinity times negative zero is also NaN.
               if (!Double.isInfinite(numMul) || denomMul != (double)0.0F) {
                  if (numMul != (double)0.0F || !Double.isInfinite(denomMul)) {
                     // Two finite operands use the plain product. Otherwise at least one is
                     // infinite and the result is infinity signed by the XOR of the operand signs;
                     // for example, -Infinity times 2 gives negative infinity.
                     if (!Double.isInfinite(numMul) && !Double.isInfinite(denomMul)) {
                        double product = numMul * denomMul;
                        Object prototype = JsNumber.PROTOTYPE;
                        Double boxed = product;
                        return new JsNumber(boxed);
                     } else {
                        boolean numSignPos = Double.compare(numMul, (double)0.0F) < (double)0.0F;
                        boolean denomSignPos = Double.compare(denomMul, (double)0.0F) < (double)0.0F;
                        boolean finalSignPos = numSignPos ^ denomSignPos;
                        double signedInfinity = finalSignPos ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                        Object prototype = JsNumber.PROTOTYPE;
                        Double boxed = signedInfinity;
                        return new JsNumber(boxed);
                     }
                  } else {
                     return new JsNumber(nan);
                  }
               } else {
                  return new JsNumber(nan);
               }
            } else {
               return new JsNumber(nan);
            }
         }
         case 18: {
            ScriptRuntime.checkArgument(args.length == 2);
            Object prototype = JsNumber.PROTOTYPE;
            // Subtraction is implemented as adding the negated right operand, so 5 - 3 becomes
            // addNumbers(5, -3) and shares the addition's numeric conversion.
            Double negated = -ScriptRuntime.toNumber(args[1]);
            JsValue rhsNeg = new JsNumber(negated);
            Double difference = ScriptRuntime.addNumbers(args[0], rhsNeg);
            return new JsNumber(difference);
         }
         case 19: {
            boolean validArgCount;
            switch (args.length) {
               case 1:
                  validArgCount = true;
                  break;
               case 2:
                  validArgCount = true;
                  break;
               default:
                  validArgCount = false;
            }

            ScriptRuntime.checkArgument(validArgCount);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String lit = ((JsString)args[0]).value;
            int index = 0;
            if (args.length == 2) {
               // The optional position goes through toInteger and defaults to 0. Any position
               // outside the string, including a saturated cast from a huge value, yields an empty
               // string.
               index = (int)ScriptRuntime.toInteger(args[1]);
            }

            JsString finalCharString;
            if (index >= 0 && index < lit.length()) {
               Object prototype = JsString.PROTOTYPE;
               String charText = String.valueOf(lit.charAt(index));
               finalCharString = new JsString(charText);
            } else {
               finalCharString = new JsString("");
            }

            return finalCharString;
         }
         case 20: {
            ScriptRuntime.checkArgument(args.length > 0);
            // The receiver must already be a string; every further argument is converted with
            // asString and appended in order.
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String lit = ((JsString)args[0]).value;
            StringBuilder sb = new StringBuilder(lit);

            for(int i = 1; i < args.length; ++i) {
               sb.append(ScriptRuntime.asString(args[i]));
            }

            String result = sb.toString();
            return new JsString(result);
         }
         case 21: {
            boolean validArgCount;
            switch (args.length) {
               case 2:
                  validArgCount = true;
                  break;
               case 3:
                  validArgCount = true;
                  break;
               default:
                  validArgCount = false;
            }

            ScriptRuntime.checkArgument(validArgCount);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String lit = ((JsString)args[0]).value;
            String searchStr = ScriptRuntime.asString(args[1]);
            int startIndex = 0;
            if (args.length == 3) {
               startIndex += (int)ScriptRuntime.toInteger(args[2]);
            }

            // The start position is clamped into [0, length]. For example, searching "abc" for "c"
            // from -5 starts at 0 and returns 2; a miss returns -1.
            startIndex = Math.max(startIndex, 0);
            startIndex = Math.min(startIndex, lit.length());
            Object prototype = JsNumber.PROTOTYPE;
            Double position = (double)lit.indexOf(searchStr, startIndex);
            return new JsNumber(position);
         }
         case 22: {
            boolean validArgCount;
            switch (args.length) {
               case 2:
                  validArgCount = true;
                  break;
               case 3:
                  validArgCount = true;
                  break;
               default:
                  validArgCount = false;
            }

            ScriptRuntime.checkArgument(validArgCount);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String lit = ((JsString)args[0]).value;
            String searchStr = ScriptRuntime.asString(args[1]);
            double startIndexDbl;
            // A missing or NaN position means search from the end: positive infinity casts to
            // Integer.MAX_VALUE and is clamped to the length. For example, searching "abcabc" for
            // "b" gives 4, and from position 3 gives 1.
            if (args.length == 3 && !Double.isNaN(ScriptRuntime.toNumber(args[2]))) {
               startIndexDbl = ScriptRuntime.toInteger(args[2]);
            } else {
               startIndexDbl = Double.POSITIVE_INFINITY;
            }

            int startIndex = (int)startIndexDbl;
            startIndex = Math.max(startIndex, 0);
            startIndex = Math.min(startIndex, lit.length());
            Object prototype = JsNumber.PROTOTYPE;
            Double position = (double)lit.lastIndexOf(searchStr, startIndex);
            return new JsNumber(position);
         }
         case 23: {
            boolean validArgCount;
            switch (args.length) {
               case 1:
                  validArgCount = true;
                  break;
               case 2:
                  validArgCount = true;
                  break;
               default:
                  validArgCount = false;
            }

            ScriptRuntime.checkArgument(validArgCount);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String lit = ((JsString)args[0]).value;
            String patStr = emptyString;
            if (args.length >= 2) {
               patStr = ScriptRuntime.asString(args[1]);
            }

            // The pattern is compiled as a Java regular expression, so Java syntax applies, and an
            // invalid pattern makes Pattern.compile throw.
            Pattern pat = Pattern.compile(patStr);
            Matcher m = pat.matcher(lit);
            boolean matchFound = m.find();
            // Only the first match's full text is returned, in a one-element array; when nothing
            // matches, the result is the null sentinel.
            if (matchFound) {
               ArrayList<JsValue> retArrayList = new ArrayList<>();
               Object prototype = JsString.PROTOTYPE;
               String matched = m.group();
               retArrayList.add(new JsString(matched));
               return new JsArray(retArrayList);
            }

            return empty;
         }
         case 24: {
            ScriptRuntime.checkArgument(args.length > 0 && args.length <= 3);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String lit = ((JsString)args[0]).value;
            if (args.length == 1) {
               return new JsString(lit);
            }

            String search = ScriptRuntime.asString(args[1]);
            JsValue replacement = undefined;
            if (args.length >= 3) {
               replacement = args[2];
            }

            // Only the first occurrence is replaced, and the search text is matched literally with
            // indexOf, not as a regex. With no replacement argument, undefined is converted with
            // asString and used as the text.
            int loc = lit.indexOf(search);
            if (loc == -1) {
               return new JsString(lit);
            }

            // A function replacement is called with the match, its position and the whole string.
            if (replacement instanceof JsFunction) {
               ScriptCallable callable = ((JsFunction)replacement).callable;
               JsValue[] callArgs = new JsValue[3];
               callArgs[0] = new JsString(search);
               Object prototype = JsNumber.PROTOTYPE;
               Double position = (double)loc;
               callArgs[1] = new JsNumber(position);
               callArgs[2] = new JsString(lit);
               replacement = callable.call(executionContext, callArgs);
            }

            String finalStr = ScriptRuntime.asString(replacement);
            Object prototype = JsString.PROTOTYPE;
            // The text before the match, the replacement and the text after the match go to
            // LayoutSpacer.concat. For example, "a-b-c" with "-" and "+" finds loc 1 and passes
            // "a", "+" and "b-c".
            String result = LayoutSpacer.concat(lit.substring(0, loc), finalStr, lit.substring(search.length() + loc));
            return new JsString(result);
         }
         case 25: {
            boolean validArgCount;
            switch (args.length) {
               case 1:
                  validArgCount = true;
                  break;
               case 2:
                  validArgCount = true;
                  break;
               default:
                  validArgCount = false;
            }

            ScriptRuntime.checkArgument(validArgCount);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String lit = ((JsString)args[0]).value;
            String patStr = emptyString;
            if (args.length >= 2) {
               patStr = ScriptRuntime.asString(args[1]);
            }

            Pattern pat = Pattern.compile(patStr);
            Matcher m = pat.matcher(lit);
            // Returns the start offset of the first Java-regex match, or -1 when nothing matches.
            boolean matchFound = m.find();
            if (matchFound) {
               Object prototype = JsNumber.PROTOTYPE;
               Double matchStart = (double)m.start();
               return new JsNumber(matchStart);
            }

            Object prototype = JsNumber.PROTOTYPE;
            Double notFound = -1.0;
            return new JsNumber(notFound);
         }
         case 26: {
            ScriptRuntime.checkArgument(args.length > 0 && args.length <= 3);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String lit = ((JsString)args[0]).value;
            double start;
            if (args.length < 2) {
               start = 0.0;
            } else {
               start = ScriptRuntime.toInteger(args[1]);
            }

            double end = (double)lit.length();
            // An end given as undefined is treated the same as an omitted end, meaning the full
            // length.
            if (args.length == 3 && args[2] != undefined) {
               end = ScriptRuntime.toInteger(args[2]);
            }

            // Negative positions count back from the end of the string.
            int intStart = (int)(start < 0.0 ? Math.max(lit.length() + start, 0.0) : Math.min(start, lit.length()));
            // The end is resolved the same way as the start but never falls below it, so reversed
            // bounds give an empty result. For example, "hello" from 3 to 1 gives intStart 3 and
            // intEnd max(0, 1 - 3) + 3 = 3, an empty string.
            int intEnd = Math.max(0,
                  (int)(end < 0.0 ? Math.max(lit.length() + end, 0.0) : Math.min(end, lit.length())) - intStart) + intStart;
            Object prototype = JsString.PROTOTYPE;
            String result = lit.substring(intStart, intEnd);
            return new JsString(result);
         }
         case 27: {
            boolean validArgCount;
            switch (args.length) {
               case 1:
                  validArgCount = true;
                  break;
               case 2:
                  validArgCount = true;
                  break;
               default:
                  validArgCount = false;
            }

            ScriptRuntime.checkArgument(validArgCount);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            ArrayList<JsValue> array = new ArrayList<>();
            // With no separator, the result is a one-element array holding the original string
            // value.
            if (args.length == 1) {
               array.add(args[0]);
            } else {
               String lit = ((JsString)args[0]).value;
               String splitter = ScriptRuntime.asString(args[1]);
               boolean emptySplitter = splitter.isEmpty();
               // String.split treats the separator as a regex. A limit of -1 keeps trailing empty
               // parts; for example, "a,b," split on "," gives "a", "b" and "". An empty separator
               // uses limit 0, which drops trailing empty parts.
               String[] strArray = lit.split(splitter, emptySplitter ? 0 : -1);
               int startIndex = 0;
               // Splitting on an empty separator yields a leading empty part that is skipped.
               if (emptySplitter && strArray.length > 0 && strArray[0].isEmpty()) {
                  startIndex = 1;
               }

               for (; startIndex < strArray.length; ++startIndex) {
                  Object prototype = JsString.PROTOTYPE;
                  String part = strArray[startIndex];
                  array.add(new JsString(part));
               }
            }

            return new JsArray(array);
         }
         case 28: {
            ScriptRuntime.checkArgument(args.length > 0 && args.length <= 3);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String lit = ((JsString)args[0]).value;
            JsValue arg1;
            if (args.length < 2) {
               arg1 = undefined;
            } else {
               arg1 = args[1];
            }

            // Both bounds are clamped into [0, length] and swapped when reversed, so "hello" with
            // 4 and 1 gives "ell". When the start is omitted, undefined is passed to toInteger.
            int start = (int)ScriptRuntime.toInteger(arg1);
            int end = lit.length();
            if (args.length == 3 && args[2] != undefined) {
               // Unlike the other bounds, the end argument is evaluated in the execution context
               // before it is converted to an integer.
               end = (int)ScriptRuntime.toInteger(ScriptRuntime.evaluate(executionContext, args[2]));
            }

            int intStart = Math.min(Math.max(start, 0), lit.length());
            int intEnd = Math.min(Math.max(end, 0), lit.length());
            Object prototype = JsString.PROTOTYPE;
            String result = lit.substring(Math.min(intStart, intEnd), Math.max(intStart, intEnd));
            return new JsString(result);
         }
         default: {
            ScriptRuntime.checkArgument(args.length == 1);
            ScriptRuntime.checkArgument(args[0] instanceof JsString);
            String lit = ((JsString)args[0]).value;
            Object prototype = JsString.PROTOTYPE;
            // String.toLowerCase without arguments follows the default locale, so results for some
            // letters depend on the device's locale settings.
            String lowerCase = lit.toLowerCase();
            return new JsString(lowerCase);
         }
      }
   }
}
