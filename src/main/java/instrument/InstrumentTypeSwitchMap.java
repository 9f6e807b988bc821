/*
 * Static lookup table from each InstrumentData.Type ordinal to a case number from 1 to 5, filled
 * once when the class initializes. The array is sized from values(), so every constant has a slot,
 * and any slot not assigned below stays 0.
 */
package instrument;

import com.facebook.internal.instrument.InstrumentData;

@SuppressWarnings("ALL")
public abstract class InstrumentTypeSwitchMap {

    public static final int[] $SwitchMap$com$facebook$internal$instrument$InstrumentData$Type;

    static {
        $SwitchMap$com$facebook$internal$instrument$InstrumentData$Type = new int[InstrumentData.Type.values().length];

        // Example: the slot at CrashReport's ordinal holds 3, and ThreadCheck's slot holds 5.
        InstrumentTypeSwitchMap.$SwitchMap$com$facebook$internal$instrument$InstrumentData$Type[InstrumentData.Type.Analysis.ordinal()] = 1;
        InstrumentTypeSwitchMap.$SwitchMap$com$facebook$internal$instrument$InstrumentData$Type[InstrumentData.Type.AnrReport.ordinal()] = 2;
        InstrumentTypeSwitchMap.$SwitchMap$com$facebook$internal$instrument$InstrumentData$Type[InstrumentData.Type.CrashReport.ordinal()] = 3;
        InstrumentTypeSwitchMap.$SwitchMap$com$facebook$internal$instrument$InstrumentData$Type[InstrumentData.Type.CrashShield.ordinal()] = 4;
        InstrumentTypeSwitchMap.$SwitchMap$com$facebook$internal$instrument$InstrumentData$Type[InstrumentData.Type.ThreadCheck.ordinal()] = 5;
    }
}
