/*
 * Bundles many small callbacks behind one Function0: the constructor keeps a target object and an
 * integer kind, and invoke casts target to the type that kind expects and runs only that branch,
 * so a target of the wrong type throws ClassCastException. Kind 0 refreshes a booking fragment and
 * passes a new instance with the same target and kind to h0_2.c, so refreshing repeats. Other
 * kinds read a launch extra, wire search views to their fragment, focus an input, build message
 * strings or collect peer certificates. Any kind above 15 lists resource roots of a class loader:
 * plain directories are paired directly, and each jar is scanned for its central directory and
 * then wrapped through qt.i0_2.
 */
package app.booking.ui

import view.animation.v_2
import android.os.Build
import android.os.Parcelable
import android.view.LayoutInflater
import android.widget.EditText
import com.evnevik.customer.data.model.iodata.BookingFlightData
import com.evnevik.customer.feature.savedplaces.ui.view.PlacePredictionsView
import com.evnevik.customer.feature.savedplaces.ui.view.savedPlaces.SavedPlacesView
import com.evnevik.customer.ui.main.booking.fullscreen.BookingFlightActivity
import com.evnevik.customer.ui.main.booking.fullscreen.SelectLocationFragment
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import com.evnevik.customer.ui.splash.SplashActivity
import app.stops.SelectLocationFragmentArgs
import app.receivers.z0_2
import fs.p_2
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import app.database.f8_2
import app.database.h0_2
import app.database.u6_2
import app.database.x7_2

/**
 * Shared implementation of several small lambdas; [kind] selects which one runs on [target].
 */
class DelayedTask(val target: Any, val kind: Int) : p_2<Any?>(0), Function0<Any?> {
    /**
     * The result type depends on kind: Unit for the view branches, a String for the message
     * branches, and lists or other objects elsewhere, so a caller must know which kind it built.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val fragment = target as AbstractBookingFragment
                // Refresh runs before rescheduling, so each pass refreshes once and then queues
                // exactly one successor; nothing in this branch ends the chain.
                fragment.refresh()
                // Runs again after one minute.
                h0_2.c(fragment, TimeUnit.MINUTES.toMillis(1), DelayedTask(fragment, 0))
                Unit
            }
            1 -> {
                val intent = (target as BookingFlightActivity).intent
                // The getParcelableExtra overload that takes a class exists only from API 33;
                // older releases use the untyped overload with a safe cast, so an extra of another
                // type becomes null instead of throwing.
                val data = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra(
                        "extra_booking_flight_data",
                        BookingFlightData::class.java,
                    )
                } else {
                    intent.getParcelableExtra<Parcelable>(
                        "extra_booking_flight_data",
                    ) as? BookingFlightData
                }
                // A missing or mismatched extra falls back to data built from an empty string and
                // two false flags, so this branch never returns null.
                data ?: BookingFlightData("", false, false)
            }
            2 -> {
                val fragment = target as SelectLocationFragment
                val autocompleteBinding = fragment.binding
                // Nothing is wired while the binding is null; every later binding!! in this branch
                // depends on this check.
                if (autocompleteBinding != null) {
                    v_2.a(autocompleteBinding.root, null)
                    x7_2.y(autocompleteBinding.savedPlacesView as SavedPlacesView)

                    (autocompleteBinding.savedPlacesView as SavedPlacesView).setSavedPlacesListener(
                        fragment,
                    )
                    (autocompleteBinding.placePredictionsView as PlacePredictionsView).setPredictionsListener(fragment)

                    // The way point comes from the fragment's navigation args; when it is null,
                    // showWayPoint is not called.
                    val wayPoint = (fragment.args.value as SelectLocationFragmentArgs).wayPoint
                    if (wayPoint != null) {
                        (fragment.binding!!.savedPlacesView as SavedPlacesView).showWayPoint(wayPoint)
                    }
                    (fragment.binding!!.savedPlacesView as SavedPlacesView).bindSearchInput(
                        fragment.binding!!.editAddressSearch as EditText,
                    )

                    (fragment.binding!!.placePredictionsView as PlacePredictionsView).attachSearchInput(
                        (fragment.binding!!.editAddressSearch as EditText),
                        null,
                    )
                }
                Unit
            }
            3 -> {
                val fragment = target as Stops1MainFragment
                val stops1AddressSearchBinding = fragment.binding
                if (stops1AddressSearchBinding != null) {
                    // isPickUp picks the field; for example false focuses the drop-off input
                    // instead of the pick-up one.
                    if (fragment.isPickUp) {
                        val editText = stops1AddressSearchBinding.editPickUp
                        Stops1MainFragment.focusInput(editText)
                    } else {
                        val editText = stops1AddressSearchBinding.editDropoff
                        Stops1MainFragment.focusInput(editText)
                    }
                }
                Unit
            }
            4 -> {
                val activity = target as SplashActivity
                mg.b_2(
                    activity,
                    activity,
                    mg.b_2.k,
                    sf.b_2.H0,
                    sf.e_2.c,
                )
            }
            5 -> {
                g.f_2(target as se.b_2, 2)
            }
            // Kinds 6 to 11 only build a message string from a fixed prefix and, in most cases, a
            // field of target; apart from the casts they have no effects.
            6 -> {
                " addAttributeInternal() : " + ((target as gl.g_2).c as String)
            }
            7 -> {
                " parseConfigApiResponse() : " + (target as com.google.gson.internal.h_2).a
            }
            8 -> {
                " execute(): " + ((target as tn.b_2).b as String)
            }
            9 -> {
                // The cast only checks the type; the returned message is a constant.
                target as hp.a_2
                " isFromMoEngagePlatform() : " + "PushBase_6.9.1_MoEPushHelper"
            }
            10 -> {
                " getBitmapFromUrl(): Image Url is Blank" + ((target as tn.b_2).b as String)
            }
            11 -> {
                " onClick() : " + (target as kn.m_2).b
            }
            12 -> {
                val wrapper = target as dq.i_2
                eq.l_2(
                    LayoutInflater.from(wrapper.baseContext),
                    wrapper,
                    false,
                )
            }
            13 -> {
                target as zs.f_2
                ss.b_2.b(target, target.h)
            }
            14 -> {
                // Returns the same object, checked to be a List.
                target as List<*>
            }
            15 -> {
                // Field e must be non-null or this throws NullPointerException, and each
                // certificate is cast, so any non-X509 certificate throws ClassCastException.
                val handshake = (target as ht.k_2).e!!
                (handshake.a() as Iterable<Certificate>).map { it as X509Certificate }
            }
            else -> {
                // Reached by every kind outside 0 to 15.
                val resourceFileSystem = target as rt.f_2
                val classLoader = resourceFileSystem.b
                // Only resources with the file protocol are kept; each becomes a pair of the file
                // system c and the path that sl.b_2.o builds from the URL's file.
                val fileRoots = classLoader.getResources("").toList().mapNotNull { url ->
                    if (url.protocol != "file") {
                        null
                    } else {
                        Pair(resourceFileSystem.c, sl.b_2.o(File(url.toURI())))
                    }
                }
                // Jars are found through their manifest entries; for
                // jar:file:/x/a.jar!/META-INF/MANIFEST.MF, the characters from index 4 up to the
                // last '!' give file:/x/a.jar.
                val jarRoots = classLoader.getResources("META-INF/MANIFEST.MF").toList().mapNotNull { url ->
                    val urlString = url.toString()
                    if (!urlString.startsWith("jar:file:")) {
                        return@mapNotNull null
                    }
                    val suffixStart = urlString.lastIndexOf("!")
                    if (suffixStart == -1) {
                        return@mapNotNull null
                    }
                    val zipPath = sl.b_2.o(File(URI.create(urlString.substring(4, suffixStart))))
                    val fileSystem = resourceFileSystem.c
                    val predicate = rt.e_2.d
                    // use closes the file handle once the directory has been read, even when a
                    // check below throws.
                    val zipFileSystem = fileSystem.j(zipPath).use { fileHandle ->
                        // Searches backwards for the end of central directory record.
                        var scanOffset = fileHandle.d() - 22
                        // A file shorter than 22 bytes makes scanOffset negative and is rejected
                        // before any read.
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + fileHandle.d())
                        }
                        // The backward scan covers at most 65536 bytes below the first candidate,
                        // clamped at zero; a 100-byte file checks offsets 78 down to 0 and then
                        // fails.
                        val stopOffset = maxOf(scanOffset - 65536L, 0L)
                        var record: z0_2
                        while (true) {
                            val source = u6_2.d(fileHandle.j(scanOffset))
                            try {
                                // Each candidate offset opens a new source, and the finally block
                                // closes it whether or not the signature matched.
                                if (source.H() == 101010256) {
                                    // Each 16-bit field is masked with 0xffff so that values above
                                    // 32767 stay positive.
                                    val diskNumber = source.d().toInt() and 0xffff
                                    val diskWithCentralDir = source.d().toInt() and 0xffff
                                    val entryCount = (source.d().toInt() and 0xffff).toLong()
                                    val totalEntryCount = (source.d().toInt() and 0xffff).toLong()
                                    // Only single-disk archives pass: differing entry counts or
                                    // any non-zero disk number are treated as spanned.
                                    if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    source.skip(4L)
                                    // The offset is masked to an unsigned 32-bit value, so a raw
                                    // -1 becomes 4294967295.
                                    val centralDirectoryOffset = source.H().toLong() and 0xffffffffL
                                    val commentByteCount = source.d().toInt() and 0xffff
                                    record = z0_2(commentByteCount, entryCount, centralDirectoryOffset)
                                    source.j(commentByteCount)
                                    break
                                }
                            } finally {
                                source.close()
                            }
                            scanOffset--
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }

                        // A zip64 locator in front of the record replaces the entry count and directory offset.
                        val zip64LocatorOffset = scanOffset - 20
                        // A record found at offset 20 or lower leaves no room for a locator, so
                        // the check is skipped.
                        if (zip64LocatorOffset > 0L) {
                            u6_2.d(fileHandle.j(zip64LocatorOffset)).use { locatorSource ->
                                if (locatorSource.H() == 117853008) {
                                    val diskWithCentralDir = locatorSource.H()
                                    val zip64RecordOffset = locatorSource.W()
                                    // The disk count read after the offset must be 1 and the
                                    // directory disk 0.
                                    if (locatorSource.H() != 1 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    u6_2.d(fileHandle.j(zip64RecordOffset)).use { zip64Source ->
                                        val signature = zip64Source.H()
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + f8_2.k(101075792) +
                                                    " but was " + f8_2.k(signature),
                                            )
                                        }
                                        zip64Source.skip(12L)
                                        val diskNumber = zip64Source.H()
                                        val diskWithCentralDirStart = zip64Source.H()
                                        val entryCount = zip64Source.W()
                                        // The entry count read twice must agree, and both disk
                                        // numbers must be zero.
                                        if (entryCount != zip64Source.W() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        zip64Source.skip(8L)
                                        val centralDirectoryOffset = zip64Source.W()
                                        // Only the count and offset change; the comment length
                                        // carries over from the first record as record.c.
                                        record = z0_2(record.c, entryCount, centralDirectoryOffset)
                                    }
                                }
                            }
                        }

                        val entries = ArrayList<rt.g_2>()
                        // Reads record.a entries in order, starting at the directory offset
                        // record.b.
                        u6_2.d(fileHandle.j(record.b)).use { source ->
                            for (index in 0L until record.a) {
                                val entry = f8_2.z(source)
                                // A single entry whose local header offset is at or past the
                                // directory start rejects the whole jar.
                                if (entry.g >= record.b) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // The predicate rt.e_2.d decides which entries go into the list
                                // handed to f8_2.b.
                                if (predicate.invoke(entry) as Boolean) {
                                    entries.add(entry)
                                }
                            }
                        }
                        qt.i0_2(zipPath, fileSystem, f8_2.b(entries))
                    }
                    // Jar pairs put the built file system first and rt.f_2.e second, unlike
                    // directory pairs.
                    Pair(zipFileSystem, rt.f_2.e)
                }
                // Jar roots come before directory roots in the returned list.
                jarRoots + fileRoots
            }
        }
    }
}
