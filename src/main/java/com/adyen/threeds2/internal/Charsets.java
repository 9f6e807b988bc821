/*
 * Builds the public UTF_8 Charset once, when the class loads, by running a pair-based substitution
 * decoder over a character grid to produce a charset name, then looking that name up with
 * Charset.forName. The static initializer fills the grid fields through initAlphabet before it
 * calls decode, so decode always sees them set. The class holds only static state and cannot be
 * instantiated.
 */
package com.adyen.threeds2.internal;

import android.widget.ExpandableListView;

import atd.cipher.CharMapper;
import atd.cipher.CipherState;

import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstallerPackageName;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.PasspointFqdn;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.nio.charset.Charset;

public final class Charsets {
    private static int decodeCounter;
    private static int decodeSeed = 1;
    private static int initSeed;
    /**
     * Grid of characters read row by row, gridWidth columns wide, so a cell's index is row * width
     * + column; decode passes each entry through CharMapper.map before use.
     */
    private static char[] alphabet;
    private static char gridWidth;
    public static final Charset UTF_8;
    private static int initCounter;

    static {
        initCounter = 1;
        // Must run before decode, which reads alphabet and gridWidth.
        initAlphabet();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // The sign of the packed position picks the decoded length: a negative value gives 5, zero
        // gives 6 and a positive value gives 7.
        int length = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 6;
        // For any thread id below 2^22 the shift yields 0, so the offset is 121.
        byte offset = (byte) (121 - (android.os.Process.myTid() >> 22));
        Object[] decoded = new Object[1];
        decode(length, offset, "", decoded);
        // The decoded name is interned and resolved; Charset.forName throws if the name is
        // malformed or unsupported, which would fail class loading.
        UTF_8 = Charset.forName(((String) decoded[0]).intern());
        int next = initSeed + 45;
        initCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Throws unconditionally, so the class is used only through its static members.
     */
    private Charsets() {
        throw new NoConstructorException();
    }

    // Decodes a string stored as character pairs over the cipher alphabet and writes it to out[0].
    private static void decode(int length, byte offset, String encoded, Object[] out) {
        char[] input;
        if (encoded != null) {
            input = encoded.toCharArray();
            decodeCounter = (decodeSeed + 29) % 128;
        } else {
            input = null;
        }
        CipherState state = new CipherState();
        char[] sourceAlphabet = alphabet;
        char[] mappedAlphabet;
        if (sourceAlphabet != null) {
            int alphabetLength = sourceAlphabet.length;
            mappedAlphabet = new char[alphabetLength];
            for (int k = 0; k < alphabetLength; k++) {
                mappedAlphabet[k] = CharMapper.map(sourceAlphabet[k]);
            }
        } else {
            mappedAlphabet = sourceAlphabet;
        }
        char width = CharMapper.map(gridWidth);
        char[] output = new char[length];
        int pairedLength;
        // With an odd length the last character has no partner and is only shifted back by offset;
        // for example, with length 7, pairs cover indices 0 to 5 and index 6 is handled here.
        if (length % 2 != 0) {
            pairedLength = length - 1;
            output[pairedLength] = (char) (input[pairedLength] - offset);
        } else {
            pairedLength = length;
        }
        if (pairedLength > 1) {
            decodeCounter = (decodeSeed + 73) % 128;
            state.index = 0;
            while (true) {
                int index = state.index;
                if (index >= pairedLength) {
                    break;
                }
                char first = input[index];
                state.first = first;
                char second = input[index + 1];
                state.second = second;
                // Two equal characters bypass the grid and are each only shifted back by offset.
                if (first == second) {
                    decodeCounter = (decodeSeed + 5) % 128;
                    output[index] = (char) (first - offset);
                    index++;
                    output[index] = (char) (second - offset);
                } else {
                    // The returned value serves as the first character's column and is compared
                    // with state.secondColumn; the row fields are read from state afterward.
                    int firstColumn = GetInstallerPackageName.Companion.locateColumns(state, state, width, state, state,
                            width, state, state, width, state, state, width, state);
                    int secondColumn = state.secondColumn;
                    if (firstColumn == secondColumn) {
                        decodeCounter = (decodeSeed + 121) % 128;
                        int firstIndex = PasspointFqdn.Companion.shiftedIndex(state, state, width, width, state, state,
                                width, width, state, width, state);
                        // This index is read from state after shiftedIndex runs, so that call must
                        // come first.
                        int secondIndex = state.secondRow * width + state.secondColumn;
                        int position = state.index;
                        output[position] = mappedAlphabet[firstIndex];
                        output[position + 1] = mappedAlphabet[secondIndex];
                    } else {
                        int firstRow = state.firstRow;
                        int secondRow = state.secondRow;
                        if (firstRow == secondRow) {
                            // Both columns are recomputed with addMod from the column and the
                            // width, and the new values are also stored back into state.
                            int shiftedFirstColumn = state.firstColumn = Arithmetic.Modular.addMod(state.firstColumn,
                                    width, 1, width);
                            int shiftedSecondColumn = state.secondColumn = Arithmetic.Modular.addMod(secondColumn,
                                    width, 1, width);
                            int position = state.index;
                            output[position] = mappedAlphabet[firstRow * width + shiftedFirstColumn];
                            output[position + 1] = mappedAlphabet[secondRow * width + shiftedSecondColumn];
                        } else {
                            // Rectangle case: each character takes the other's column in its own
                            // row, so (row 1, column 0) and (row 2, column 3) become (1, 3) and
                            // (2, 0).
                            int secondIndex = secondRow * width + state.firstColumn;
                            int position = state.index;
                            output[position] = mappedAlphabet[firstRow * width + secondColumn];
                            output[position + 1] = mappedAlphabet[secondIndex];
                        }
                    }
                }
                state.index += 2;
            }
        }
        // The mask is applied to every output character, including the unpaired one and equal-pair
        // characters.
        for (int k = 0; k < length; k++) {
            output[k] ^= 0x359a;
        }
        String result = new String(output);
        decodeCounter = (decodeSeed + 29) % 128;
        out[0] = result;
    }

    /**
     * Sets the grid width and alphabet that decode reads.
     */
    public static void initAlphabet() {
        gridWidth = '\uda09';
        alphabet = new char[]{};
    }
}
