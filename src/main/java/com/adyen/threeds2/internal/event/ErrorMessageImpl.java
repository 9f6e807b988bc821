/*
 * Holds the four strings of a reported error (transaction ID, code, description and details), set
 * once in the constructor and returned unchanged by the getters. toString builds a summary by
 * appending, for each field in turn, a label produced by the private decode routine and then the
 * field's value. decode pairs up characters, works against a table laid out in rows of a fixed
 * width, maps that table and width through CharMapper before use, and XORs every output character
 * with a constant at the end.
 */
package com.adyen.threeds2.internal.event;

import numeric.ArithmeticHelper;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import atd.codec.CharMapper;
import atd.codec.DecoderState;

import com.adyen.threeds2.ErrorMessage;
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstallerPackageName;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.PasspointFqdn;

public final class ErrorMessageImpl implements ErrorMessage {

    /**
     * decode never reads these raw. Every call first maps them through CharMapper into local
     * copies.
     */
    private static char tableWidth = '\uda0f';
    private static char[] table = {};
    private final String transactionId;
    private final String errorCode;
    private final String errorDescription;
    private final String errorDetails;

    public ErrorMessageImpl(
        String transactionID,
        String errorCode,
        String errorDescription,
        String errorDetail) {
        this.transactionId = transactionID;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetails = errorDetail;
    }

    // Decodes an encoded string pair by pair against a character table laid out in rows of the table width
    private static void decode(int length, byte offset, String encoded, Object[] out) {
        // The output array is sized by length, not by the encoded string's length, so callers must
        // pass a length that the input covers.
        char[] input = encoded != null ? encoded.toCharArray() : null;
        DecoderState state = new DecoderState();
        char[] source = table;
        char[] mappedTable;
        if (source != null) {
            int tableLength = source.length;
            // The mapped table goes into a fresh array, so the static table keeps its stored form
            // between calls.
            mappedTable = new char[tableLength];
            for (int i = 0; i < tableLength; i++) {
                mappedTable[i] = CharMapper.map(source[i]);
            }
        } else {
            mappedTable = source;
        }
        char width = CharMapper.map(tableWidth);
        char[] output = new char[length];
        int pairedLength;
        // An odd trailing character is only shifted by the offset
        if (length % 2 != 0) {
            pairedLength = length - 1;
            output[pairedLength] = (char) (input[pairedLength] - offset);
        } else {
            pairedLength = length;
        }
        // Pairs are taken two at a time from index 0. The trailing odd character was already
        // written above, so it is excluded.
        if (pairedLength > 1) {
            state.index = 0;
            while (true) {
                int index = state.index;
                if (index >= pairedLength) {
                    break;
                }
                char first = input[index];
                state.firstChar = first;
                char second = input[index + 1];
                state.secondChar = second;
                // An identical pair bypasses the table and is only shifted by the offset, like the
                // odd trailing character.
                if (first == second) {
                    output[index] = (char) (first - offset);
                    index++;
                    output[index] = (char) (second - offset);
                } else {
                    // The result is compared with state.secondColumn just below, so this call must
                    // leave the pair's row and column values in state.
                    int pairColumn = GetInstallerPackageName.Companion.locatePair(state, state, width, state, state,
                            width, state, state, width, state, state, width, state);
                    int secondColumn = state.secondColumn;
                    if (pairColumn == secondColumn) {
                        // Both characters share a column
                        int firstIndex = PasspointFqdn.Companion.sameColumnIndex(state, state, width, width, state,
                                state, width, width, state, width, state);
                        // Table positions are row-major. For example, row 2, column 3 with width 5
                        // gives index 2*5+3 = 13.
                        int secondIndex = state.secondRow * width + state.secondColumn;
                        int position = state.index;
                        output[position] = mappedTable[firstIndex];
                        output[position + 1] = mappedTable[secondIndex];
                    } else {
                        int firstRow = state.firstRow;
                        int secondRow = state.secondRow;
                        if (firstRow == secondRow) {
                            // Both characters share a row: move each one column along
                            int newFirstColumn = state.firstColumn =
                                    ArithmeticHelper.addModulo(state.firstColumn, width, 1, width);
                            int newSecondColumn = state.secondColumn =
                                    ArithmeticHelper.addModulo(secondColumn, width, 1, width);
                            int position = state.index;
                            output[position] = mappedTable[firstRow * width + newFirstColumn];
                            output[position + 1] = mappedTable[secondRow * width + newSecondColumn];
                        } else {
                            // Different rows and columns: swap the columns
                            int secondIndex = secondRow * width + state.firstColumn;
                            int position = state.index;
                            output[position] = mappedTable[firstRow * width + secondColumn];
                            output[position + 1] = mappedTable[secondIndex];
                        }
                    }
                }
                // Advance by a whole pair; the loop exits once index reaches pairedLength.
                state.index += 2;
            }
        }
        // The XOR runs over the full length, so the odd trailing character is also transformed.
        for (int i = 0; i < length; i++) {
            output[i] ^= 0x359a;
        }
        // The method is void, so the caller reads the decoded text from the first slot of the
        // array it supplied.
        out[0] = new String(output);
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String getErrorDetails() {
        return errorDetails;
    }

    @Override
    public String getTransactionID() {
        return transactionId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Color.argb(0,0,0,0) packs four zero channels into 0, so this length is 16.
        int transactionLabelLength = 16 - Color.argb(0, 0, 0, 0);
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        byte transactionLabelOffset = (byte) (69 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
        Object[] transactionLabel = new Object[1];
        decode(transactionLabelLength, transactionLabelOffset, "", transactionLabel);
        // Interning makes repeated toString calls share one pooled label instance. StringBuilder
        // appends a null field as the text "null".
        builder.append(((String) transactionLabel[0]).intern()).append(getTransactionID());

        int codeLabelLength = 12 - KeyEvent.getDeadChar(0, 0);
        byte codeLabelOffset = (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 125);
        Object[] codeLabel = new Object[1];
        decode(codeLabelLength, codeLabelOffset, "", codeLabel);
        builder.append(((String) codeLabel[0]).intern()).append(getErrorCode());

        // Each label's length and offset are computed from platform calls, so the four labels
        // differ only in these arguments.
        int descriptionLabelLength = 19 - View.resolveSizeAndState(0, 0, 0);
        byte descriptionLabelOffset = (byte) (Color.argb(0, 0, 0, 0) + 13);
        Object[] descriptionLabel = new Object[1];
        decode(descriptionLabelLength, descriptionLabelOffset, "", descriptionLabel);
        builder.append(((String) descriptionLabel[0]).intern()).append(getErrorDescription());

        // Color.rgb(0,0,0) is opaque black, 0xFF000000 or -16777216, so this length works out to
        // 15.
        int detailsLabelLength = Color.rgb(0, 0, 0) + 16777231;
        // The offset depends on the current thread ID shifted right by 22, so it is 114 only for
        // thread IDs below 2^22.
        byte detailsLabelOffset = (byte) (114 - (android.os.Process.myTid() >> 22));
        Object[] detailsLabel = new Object[1];
        decode(detailsLabelLength, detailsLabelOffset, "", detailsLabel);
        return builder.append(((String) detailsLabel[0]).intern()).append(getErrorDetails()).toString();
    }
}
