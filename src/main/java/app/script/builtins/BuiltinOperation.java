/*
 * Implements one native function whose behaviour is fixed by the integer op chosen at
 * construction, and call dispatches on it. Codes 0 to 18 treat values[0] as a script array. Some
 * build a new array. Others reorder or edit the receiver's items list in place and return it or a
 * derived value. Callback codes invoke a script function with (element, index, array), or with
 * (accumulator, element, index, array) for the two folding codes. Codes 19 to 28 combine one or
 * two operands through t1_2 helpers into a boolean or number. Any other code returns its first
 * argument.
 */
package app.script.builtins;

import android.text.TextUtils;

import androidx.compose.ui.platform.m0_2;
import androidx.lifecycle.t1_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.RequiredArgsConstructor;
import runtime.AppContextHolder;

/**
 * Built-in array methods and comparison operators, selected by the operation code.
 */
@RequiredArgsConstructor
public final class BuiltinOperation extends NativeFunction {
    /**
     * Selects the branch of call; it is final and set through the Lombok-generated constructor, so
     * one instance always performs the same operation, and codes outside 0 to 28 fall to the
     * default branch.
     */
    public final int op;

    /**
     * The context argument is not used by the code itself; it is forwarded to every callback
     * invocation and, for sorting, to the comparator adapter.
     */
    @Override
    public JsValue call(AppContextHolder context, JsValue... values) {
        switch (op) {
            // Concatenation into a fresh list: the receiver's items first, then each further
            // argument, with array arguments spread one level only. For example [1,2] with 3 and
            // [4,[5]] gives [1,2,3,4,[5]]. The receiver itself is left unchanged.
            case 0: {
                t1_2.m(values.length > 0);
                t1_2.m(values[0] instanceof JsArray);

                JsArray array = (JsArray) values[0];
                ArrayList<JsValue> list = new ArrayList<>();
                for (JsValue item : array.items) {
                    list.add(item);
                }

                for (int i = 1; i < values.length; i++) {
                    JsValue value = values[i];
                    if (value instanceof JsArray) {
                        JsArray array2 = (JsArray) value;
                        for (JsValue item : array2.items) {
                            list.add(item);
                        }
                    } else {
                        list.add(value);
                    }
                }

                return new JsArray(list);
            }
            // Every-style test: the loop ends as soon as g2 of a callback result is false. An
            // empty array, or one with no present elements, yields true because value starts true.
            case 1: {
                t1_2.m(values.length == 2);
                t1_2.m(values[0] instanceof JsArray);
                t1_2.m(values[1] instanceof JsFunction);

                JsArray array = ((JsArray) values[0]);
                JsFunction binder = ((JsFunction) values[1]);

                List<JsValue> list = array.items;
                int size = list.size();
                boolean value = true;
                // size is captured before the loop, so elements the callback appends are not
                // visited. The extra check against the live size ends the loop early instead of
                // failing in get when the callback shrinks the array.
                for (int idx = 0; value && idx < size && idx < array.items.size(); idx++) {
                    // Indices for which hasElement is false are skipped without invoking the
                    // callback and leave value as it was.
                    if (array.hasElement(idx)) {
                        value = t1_2.g2(binder.callable.invoke(context, new JsValue[]{
                                list.get(idx),
                                new JsNumber((double) idx),
                                array
                        }));
                    }
                }

                return new JsBoolean(value);
            }
            // Filter into a new array. The element is read from the list again after the callback
            // returns, so if the callback overwrote list[idx], the new value is the one kept.
            case 2: {
                t1_2.m(values.length == 2);
                t1_2.m(values[0] instanceof JsArray);
                t1_2.m(values[1] instanceof JsFunction);

                JsArray array = ((JsArray) values[0]);
                JsFunction binder = ((JsFunction) values[1]);

                List<JsValue> list = array.items;
                int size = list.size();

                ArrayList<JsValue> result = new ArrayList<>();
                for (int idx = 0; idx < size && idx < array.items.size(); idx++) {
                    if (array.hasElement(idx)) {
                        JsValue value = binder.callable.invoke(context, new JsValue[]{
                                list.get(idx),
                                new JsNumber((double) idx),
                                array
                        });
                        if (t1_2.g2(value)) {
                            result.add(list.get(idx));
                        }
                    }
                }

                return new JsArray(result);
            }
            // Visits each present element for its side effects only; callback results are
            // discarded and the operation always returns Completion.UNDEFINED.
            case 3: {
                t1_2.m(values.length == 2);
                t1_2.m(values[0] instanceof JsArray);
                t1_2.m(values[1] instanceof JsFunction);

                JsArray array = ((JsArray) values[0]);
                JsFunction binder = ((JsFunction) values[1]);

                List<JsValue> list = array.items;
                int size = list.size();
                for (int idx = 0; idx < size && idx < array.items.size(); idx++) {
                    if (array.hasElement(idx)) {
                        binder.callable.invoke(context, new JsValue[]{
                                list.get(idx),
                                new JsNumber((double) idx),
                                array
                        });
                    }
                }

                return Completion.UNDEFINED;
            }
            // Forward search for values[1], compared by j2 with the searched item first. With no
            // second argument it searches for Completion.UNDEFINED, and it returns -1 when nothing
            // matches.
            case 4: {
                int count = values.length;
                t1_2.m(count > 0 && count <= 3);
                t1_2.m(values[0] instanceof JsArray);

                JsArray array = ((JsArray) values[0]);
                JsValue item = count >= 2 ? values[1] : Completion.UNDEFINED;
                JsValue start = count >= 3 ? values[2] : Completion.UNDEFINED;

                List<JsValue> list = array.items;
                int begin = (int) 0;
                int size = list.size();
                // The identity test means an explicit undefined start behaves exactly like an
                // omitted one, starting at index 0.
                if (start != Completion.UNDEFINED) {
                    begin = (int) t1_2.o1(start);
                    if (begin < 0) {
                        // Negative starts count from the end and clamp at 0: with size 5, start -2
                        // gives begin 3 and start -9 gives 0. A start at or past size skips the
                        // loop and returns -1.
                        begin = Math.max(size - Math.abs(begin), 0);
                    }
                }

                int result = -1;
                for (int idx = begin; idx < size; idx++) {
                    if (array.hasElement(idx)) {
                        if (t1_2.j2(item, list.get(idx))) {
                            result = idx;
                            break;
                        }
                    }
                }

                return new JsNumber((double) result);
            }
            // Join: the separator defaults to a comma when missing or undefined. Items equal to
            // Completion.HOLE or Completion.UNDEFINED become empty strings, so a three-item array
            // with an undefined middle yields two adjacent separators.
            case 5: {
                int count = values.length;
                t1_2.m(count == 1 || count == 2);
                t1_2.m(values[0] instanceof JsArray);
                JsArray array = (JsArray) values[0];
                JsValue separator = count >= 2 ? values[1] : Completion.UNDEFINED;
                String result;
                if (separator == Completion.UNDEFINED) {
                    result = ",";
                } else {
                    result = t1_2.W1(separator);
                }
                List<String> items = new ArrayList<>();
                // This loop reads items directly rather than using hasElement, so the two identity
                // checks are what handle holes here.
                for (JsValue item : array.items) {
                    if (item == Completion.HOLE || item == Completion.UNDEFINED) {
                        items.add("");
                    } else {
                        items.add(t1_2.W1(item));
                    }
                }
                return new JsString(TextUtils.join(result, items));
            }
            // Backward search from begin down to 0. With no start argument it begins at the last
            // index, and an empty array gives begin -1 and so -1.
            case 6: {
                int count = values.length;
                t1_2.m(count > 0 && count <= 3);
                t1_2.m(values[0] instanceof JsArray);

                JsArray array = ((JsArray) values[0]);
                JsValue item = count >= 2 ? values[1] : Completion.UNDEFINED;

                List<JsValue> list = array.items;
                int size = list.size();
                int begin = size - 1;
                if (count == 3) {
                    int start = (int) t1_2.o1(values[2]);
                    // Unlike the forward search, a negative start is not clamped: with size 5,
                    // start -2 gives begin 3, but start -7 gives begin -2, so the loop never runs
                    // and the result is -1. A positive start above size-1 is lowered to size-1.
                    if (start < 0) {
                        begin = size - Math.abs(start);
                    } else {
                        begin = Math.min(start, begin);
                    }
                }

                int result = (int) -1;
                for (int idx = begin; idx >= 0; idx--) {
                    if (array.hasElement(idx)) {
                        if (t1_2.j2(item, list.get(idx))) {
                            result = idx;
                            break;
                        }
                    }
                }

                return new JsNumber((double) result);
            }
            // Map into a new array with one slot per visited index. Indices without an element
            // store Java null rather than a script value, so the result keeps the receiver's
            // positions.
            case 7: {
                t1_2.m(values.length == 2);
                t1_2.m(values[0] instanceof JsArray);
                t1_2.m(values[1] instanceof JsFunction);

                JsArray array = ((JsArray) values[0]);
                JsFunction binder = ((JsFunction) values[1]);

                List<JsValue> list = array.items;
                int size = list.size();
                ArrayList<JsValue> result = new ArrayList<>();
                // The result length is the smaller of the starting size and the live size, since
                // the loop stops when the callback shrinks the receiver.
                for (int idx = 0; idx < size && idx < array.items.size(); idx++) {
                    JsValue value = null;
                    if (array.hasElement(idx)) {
                        value = binder.callable.invoke(context, new JsValue[]{
                                list.get(idx),
                                new JsNumber((double) idx),
                                array
                        });
                        t1_2.x(!t1_2.m2(value));
                    }

                    result.add(value);
                }

                return new JsArray(result);
            }
            // Removes and returns the last item. An empty array returns Completion.UNDEFINED and
            // is left unchanged.
            case 8: {
                t1_2.m(values.length == 1);
                t1_2.m(values[0] instanceof JsArray);
                List<JsValue> array = ((JsArray) values[0]).items;
                return array.isEmpty() ? Completion.UNDEFINED : array.remove(array.size() - 1);
            }
            // Append: pos starts at the old length, and the array is first grown to hold every
            // extra argument. Each argument is then written at pos. The new length is returned,
            // for example length 2 plus two arguments writes indices 2 and 3 and returns 4.
            case 9: {
                int count = values.length;
                t1_2.m(count > 0);
                t1_2.m(values[0] instanceof JsArray);
                JsArray array = (JsArray) values[0];
                int pos = array.items.size();
                array.setLength(pos + count - 1);
                for (int i = 1; i < values.length; i++) {
                    JsValue value = values[i];
                    if (pos < 0) {
                        throw new IndexOutOfBoundsException();
                    }
                    List<JsValue> items = array.items;
                    // items is re-read each pass and regrown if still too short, because List.set
                    // throws for an index at or beyond the list's size.
                    if (pos >= items.size()) {
                        array.setLength(pos + 1);
                    }
                    items.set(pos, value);
                    pos++;
                }
                return new JsNumber((double) pos);
            }
            // Left fold. With a third argument the accumulator starts as that value and the walk
            // starts at index 0, so an empty array returns the initial value untouched.
            case 10: {
                int count = values.length;
                t1_2.m(count == 2 || count == 3);
                t1_2.m(values[0] instanceof JsArray);
                t1_2.m(values[1] instanceof JsFunction);

                JsArray array = ((JsArray) values[0]);
                JsFunction binder = ((JsFunction) values[1]);

                List<JsValue> list = array.items;
                int size = list.size();
                int initial = 0;
                JsValue context_ = Completion.UNDEFINED;
                if (count == 3) {
                    initial = 0;
                    context_ = values[2];
                } else {
                    t1_2.x(size > 0);
                    // This first assignment is replaced by the first present element the scan
                    // finds. The fold then starts just after it: for [hole, 5, 7] the accumulator
                    // starts as 5 and the callback runs once, at index 2.
                    context_ = array.get(0);
                    initial = 1;
                    int idx = 0;
                    while (idx < size) {
                        if (array.hasElement(idx)) {
                            initial = idx + 1;
                            context_ = array.get(idx);
                            break;
                        }
                        idx++;
                    }
                    t1_2.x(idx < size);
                }
                // Each callback result becomes the next accumulator. The callback receives
                // accumulator, element, index and array in that order, and the final accumulator
                // is returned.
                for (int idx = initial; idx < size && idx < array.items.size(); idx++) {
                    if (array.hasElement(idx)) {
                        context_ = binder.callable.invoke(context, new JsValue[]{
                                context_,
                                list.get(idx),
                                new JsNumber((double) idx),
                                array
                        });
                    }
                }
                return context_;
            }
            // Right fold, walking from the last index down to 0. With a third argument every
            // present index, including the last, is passed to the callback.
            case 11: {
                int count = values.length;
                t1_2.m(count == 2 || count == 3);
                t1_2.m(values[0] instanceof JsArray);
                t1_2.m(values[1] instanceof JsFunction);

                JsArray array = ((JsArray) values[0]);
                JsFunction binder = ((JsFunction) values[1]);

                List<JsValue> list = array.items;

                int idx = list.size() - 1;
                JsValue context_ = Completion.UNDEFINED;
                if (count == 3) {
                    context_ = values[2];
                } else {
                    int size = list.size();
                    t1_2.x(size > 0);
                    context_ = array.get(idx);
                    // Without an initial value, the highest present element becomes the
                    // accumulator: for four items whose last is a hole, index 2 is taken and
                    // folding continues from index 1.
                    while (idx >= 0) {
                        if (array.hasElement(idx)) {
                            context_ = array.get(idx);
                            break;
                        }
                        idx--;
                    }
                    t1_2.x(idx >= 0);
                    // Continue below the element taken as the initial value
                    idx = idx >= 0 ? idx - 1 : size - 2;
                }

                for (; idx >= 0; idx--) {
                    if (array.hasElement(idx)) {
                        context_ = binder.callable.invoke(context, new JsValue[]{
                                context_,
                                list.get(idx),
                                new JsNumber((double) idx),
                                array
                        });

                    }
                }

                return context_;
            }
            // Reverses the receiver's items in place and returns the same array object, not a
            // copy.
            case 12: {
                t1_2.m(values.length == 1);
                t1_2.m(values[0] instanceof JsArray);

                Collections.reverse(((JsArray) values[0]).items);

                return values[0];
            }
            // Removes and returns the first item; List.remove(0) shifts every remaining item down
            // one index. An empty array returns Completion.UNDEFINED.
            case 13: {
                t1_2.m(values.length == 1);
                t1_2.m(values[0] instanceof JsArray);
                List<JsValue> array = ((JsArray) values[0]).items;
                return array.isEmpty() ? Completion.UNDEFINED : array.remove(0);
            }
            // Slice: start and end are resolved so that negative values count from the end and
            // clamp at 0, and positive values clamp to the length. With length 5, a start of -2
            // and no end selects indices 3 and 4.
            case 14: {
                int count = values.length;
                t1_2.m(count == 2 || count == 3);
                t1_2.m(values[0] instanceof JsArray);

                JsArray array = ((JsArray) values[0]);

                int idx = (int) t1_2.o1(values[1]);
                if (idx < 0) {
                    idx = Math.max(array.items.size() + idx, 0);
                } else {
                    idx = Math.min(idx, array.items.size());
                }

                int endIdx = array.items.size();

                List<JsValue> list = array.items;

                if (count == 3) {
                    endIdx = (int) t1_2.o1(values[2]);
                    if (endIdx < 0) {
                        endIdx = Math.max(list.size() + endIdx, 0);
                    } else {
                        endIdx = Math.min(endIdx, list.size());
                    }
                }

                // Raising the end to the start turns a reversed range such as (3,1) into an empty
                // result instead of an exception from subList.
                endIdx = Math.max(idx, endIdx);

                // subList is a view of the receiver, so it is copied into a new ArrayList to keep
                // the returned array independent of later edits to the receiver.
                return new JsArray(new ArrayList<>(list.subList(idx, endIdx)));
            }
            // Some-style test: the loop stops at the first callback result for which g2 is true.
            // An empty array yields false.
            case 15: {
                t1_2.m(values.length == 2);
                t1_2.m(values[0] instanceof JsArray);
                t1_2.m(values[1] instanceof JsFunction);

                JsArray array = ((JsArray) values[0]);
                JsFunction binder = ((JsFunction) values[1]);

                List<JsValue> list = array.items;
                int size = list.size();

                boolean value = false;
                for (int idx = 0; !value && idx < size && idx < array.items.size(); idx++) {
                    if (array.hasElement(idx)) {
                        value = t1_2.g2(binder.callable.invoke(context, new JsValue[]{
                                list.get(idx),
                                new JsNumber((double) idx),
                                array
                        }));
                    }
                }

                return new JsBoolean(value);
            }
            // Sorts the receiver in place and returns it. With no comparator argument, a
            // DefaultComparator wrapped in a JsFunction is used instead.
            case 16: {
                int length = values.length;
                t1_2.m(length == 1 || length == 2);
                t1_2.m(values[0] instanceof JsArray);

                JsArray array = ((JsArray) values[0]);

                JsFunction comparator;
                if (length == 2) {
                    t1_2.m(values[1] instanceof JsFunction);
                    comparator = ((JsFunction) values[1]);
                } else {
                    comparator = new JsFunction(new DefaultComparator());
                }

                // Collections.sort requires m0_2 to be a Comparator. The sort is stable, and it
                // can throw IllegalArgumentException if the script comparator is inconsistent.
                Collections.sort(array.items, new m0_2(comparator, context));

                return values[0];
            }
            // Splice: the start is resolved like slice, and deleteCount is clamped to between 0
            // and the number of items after the start. For [a,b,c,d] with 1, 2, x it returns [b,c]
            // and leaves [a,x,d].
            case 17: {
                t1_2.m(values.length >= 3);
                t1_2.m(values[0] instanceof JsArray);
                JsArray array = ((JsArray) values[0]);
                int idx = (int) t1_2.o1(values[1]);
                if (idx < 0) {
                    idx = Math.max(array.items.size() + idx, 0);
                } else {
                    idx = Math.min(idx, array.items.size());
                }
                int deleteCount = (int) t1_2.o1(values[2]);
                deleteCount = Math.max(deleteCount, (int) 0);
                deleteCount = Math.min(deleteCount, array.items.size() - idx);
                int endIdx = idx + deleteCount;
                List<JsValue> list = array.items;
                // The removed range must be copied before clear, because the subList view empties
                // along with the receiver.
                ArrayList<JsValue> result = new ArrayList<>(list.subList(idx, endIdx));
                list.subList(idx, endIdx).clear();
                List<JsValue> values_ = new ArrayList<>();
                for (int i = 3; i < values.length; i++) {
                    values_.add(values[i]);
                }

                // Arguments from index 3 on are inserted at the start position in argument order;
                // with only three arguments nothing is inserted.
                list.addAll(idx, values_);
                return new JsArray(result);
            }
            // Inserts every extra argument at the front, keeping their order, and returns the new
            // length: [c] with a and b becomes [a,b,c] and returns 3.
            case 18: {
                t1_2.m(values.length > 0);
                t1_2.m(values[0] instanceof JsArray);
                JsArray array = (JsArray) values[0];
                List<JsValue> values_ = new ArrayList<>();

                for (int i = 1; i < values.length; i++) {
                    values_.add(values[i]);
                }

                array.items.addAll(0, values_);

                return new JsNumber((double) array.items.size());
            }
            // Codes 19 and 28 call b2 with opposite operand order, and 28 also negates the result.
            // Codes 20 and 24, and likewise 22 and 23, swap operand order in the same way.
            case 19:
                t1_2.m(values.length == 2);
                return new JsBoolean(t1_2.b2(values[0], values[1]));
            case 20:
                t1_2.m(values.length == 2);
                return new JsBoolean(t1_2.d2(values[1], values[0]));
            // Object, array and function operands are first replaced by strings built with W1. If
            // only one side is then a string and either G1 value is NaN, the result is false
            // instead of the negated d2.
            case 21: {
                t1_2.m(values.length == 2);
                {
                    JsValue v1 = values[0];
                    JsValue v2 = values[1];
                    if (v1 instanceof JsObject || v1 instanceof JsArray || v1 instanceof JsFunction) {
                        v1 = new JsString(t1_2.W1(v1));
                    }
                    if (v2 instanceof JsObject || v2 instanceof JsArray || v2 instanceof JsFunction) {
                        v2 = new JsString(t1_2.W1(v2));
                    }
                    if (v1 instanceof JsString && v2 instanceof JsString) {
                        return new JsBoolean(!t1_2.d2(v1, v2));
                    } else if (Double.isNaN(t1_2.G1(v1)) || Double.isNaN(t1_2.G1(v2))) {
                        return new JsBoolean(false);
                    } else {
                        return new JsBoolean(!t1_2.d2(v1, v2));
                    }
                }
            }
            case 22:
                t1_2.m(values.length == 2);
                return new JsBoolean(t1_2.j2(values[1], values[0]));
            case 23:
                t1_2.m(values.length == 2);
                return new JsBoolean(!t1_2.j2(values[1], values[0]));
            case 24:
                t1_2.m(values.length == 2);
                return new JsBoolean(t1_2.d2(values[0], values[1]));
            // Same preparation as code 21, but d2 receives the operands in reversed order. A NaN
            // on either side still gives false unless both operands are strings.
            case 25: {
                t1_2.m(values.length == 2);
                {
                    JsValue v1 = values[0];
                    JsValue v2 = values[1];
                    if (v1 instanceof JsObject || v1 instanceof JsArray || v1 instanceof JsFunction) {
                        v1 = new JsString(t1_2.W1(v1));
                    }
                    if (v2 instanceof JsObject || v2 instanceof JsArray || v2 instanceof JsFunction) {
                        v2 = new JsString(t1_2.W1(v2));
                    }
                    if (v1 instanceof JsString && v2 instanceof JsString) {
                        return new JsBoolean(!t1_2.d2(v2, v1));
                    } else if (Double.isNaN(t1_2.G1(v1)) || Double.isNaN(t1_2.G1(v2))) {
                        return new JsBoolean(false);
                    } else {
                        return new JsBoolean(!t1_2.d2(v2, v1));
                    }
                }
            }
            // Code 26 negates the double G1 returns, and code 27 negates the boolean g2 returns.
            case 26:
                t1_2.m(values.length == 1);
                return new JsNumber(-t1_2.G1(values[0]));
            case 27:
                t1_2.m(values.length == 1);
                return new JsBoolean(!t1_2.g2(values[0]));
            case 28:
                t1_2.m(values.length == 2);
                return new JsBoolean(!t1_2.b2(values[1], values[0]));
            // Any other code expects two arguments and returns the first unchanged; the second is
            // not used.
            default:
                t1_2.m(values.length == 2);
                return values[0];
        }
    }
}
