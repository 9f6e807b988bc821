/*
 * Static table mapping each InstrumentData.Type ordinal to the same case numbers, 1 to 5, as
 * InstrumentTypeSwitchMap, held in its own class and filled on class initialization. The array
 * length follows values(), and slots left unassigned hold 0.
 */
package instrument;

import com.facebook.internal.instrument.InstrumentData;

@SuppressWarnings("ALL")
public abstract class InstrumentTypeSwitchMapCopy {

    public static final int[] $SwitchMap$com$facebook$internal$instrument$InstrumentData$Type;

    static {
        $SwitchMap$com$facebook$internal$instrument$InstrumentData$Type = new int[InstrumentData.Type.values().length];

        // Example: Analysis's ordinal slot gets 1 and AnrReport's gets 2, matching
        // InstrumentTypeSwitchMap entry for entry.
        InstrumentTypeSwitchMapCopy.$SwitchMap$com$facebook$internal$instrument$InstrumentData$Type[InstrumentData.Type.Analysis.ordinal()] = 1;
        InstrumentTypeSwitchMapCopy.$SwitchMap$com$facebook$internal$instrument$InstrumentData$Type[InstrumentData.Type.AnrReport.ordinal()] = 2;
        InstrumentTypeSwitchMapCopy.$SwitchMap$com$facebook$internal$instrument$InstrumentData$Type[InstrumentData.Type.CrashReport.ordinal()] = 3;
        InstrumentTypeSwitchMapCopy.$SwitchMap$com$facebook$internal$instrument$InstrumentData$Type[InstrumentData.Type.CrashShield.ordinal()] = 4;
        InstrumentTypeSwitchMapCopy.$SwitchMap$com$facebook$internal$instrument$InstrumentData$Type[InstrumentData.Type.ThreadCheck.ordinal()] = 5;
    }
}
