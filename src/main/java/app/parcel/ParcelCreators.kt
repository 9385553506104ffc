package app.parcel

import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl
import com.ixvalia.app.common.app.Config
import com.ixvalia.app.common.remote.CategoryResponse
import com.ixvalia.app.common.remote.WallpaperResponse
import com.google.android.exoplayer2.container.CreationTime
import com.google.android.exoplayer2.container.Mp4LocationData
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.flac.PictureFrame
import com.google.android.exoplayer2.metadata.flac.VorbisComment
import com.google.android.exoplayer2.metadata.icy.IcyHeaders
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.BinaryFrame
import com.google.android.exoplayer2.metadata.id3.ChapterFrame
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.InternalFrame
import com.google.android.exoplayer2.metadata.id3.MlltFrame
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame
import com.google.android.exoplayer2.metadata.mp4.MdtaMetadataEntry
import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata
import com.google.android.exoplayer2.metadata.mp4.SmtaMetadataEntry
import com.google.android.exoplayer2.metadata.scte35.PrivateCommand
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand
import com.google.android.material.badge.BadgeState
import v4.ListFactory
import java.util.Locale

/**
 * variant picks the type to create. createFromParcel and newArray share one numbering, so a change
 * to one needs the same change in the other. Variant 29 and any value not listed fall through to
 * SpliceInsertCommand.
 */
class ParcelCreators(val variant: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (variant) {
            0 -> ParcelImpl(parcel)
            1 -> CreationTime(parcel)
            2 -> Mp4LocationData(parcel)
            3 -> DrmInitData(parcel)
            4 -> Config(
                iconSize = if (parcel.readInt() == 0) null else parcel.readInt(),
                name = parcel.readString(),
                pageSize = if (parcel.readInt() == 0) null else parcel.readInt(),
                sort = parcel.readString(),
                adult = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                timeUnit = parcel.readString(),
                appName = parcel.readString(),
                maxClickInterval = if (parcel.readInt() != 0) parcel.readLong() else null
            )

            5 -> CategoryResponse(
                name = parcel.readString(),
                preview = parcel.readString(),
                previewUrl = parcel.readString(),
                total = if (parcel.readInt() == 0) null else parcel.readInt()
            )

            6 -> WallpaperResponse(
                id = parcel.readString(),
                name = parcel.readString(),
                imageName = parcel.readString(),
                imageUrl = parcel.readString(),
                thumbLength = if (parcel.readInt() == 0) null else parcel.readLong(),
                imageLength = if (parcel.readInt() != 0) parcel.readLong() else null
            )

            7 -> {
                // The reads below overwrite every one of these preset values. Reads must follow
                // the writer's order exactly.
                BadgeState.State().also {
                    it.t = 255
                    it.v = -2
                    it.w = -2
                    it.x = -2
                    it.E = true
                    it.l = parcel.readInt()
                    // Serializable reads may yield null, so these fields stay nullable.
                    it.m = parcel.readSerializable() as Int?
                    it.n = parcel.readSerializable() as Int?
                    it.o = parcel.readSerializable() as Int?
                    it.p = parcel.readSerializable() as Int?
                    it.q = parcel.readSerializable() as Int?
                    it.r = parcel.readSerializable() as Int?
                    it.s = parcel.readSerializable() as Int?
                    it.t = parcel.readInt()
                    it.u = parcel.readString()
                    it.v = parcel.readInt()
                    it.w = parcel.readInt()
                    it.x = parcel.readInt()
                    it.z = parcel.readString()
                    it.A = parcel.readString()
                    it.B = parcel.readInt()
                    it.D = parcel.readSerializable() as Int?
                    it.F = parcel.readSerializable() as Int?
                    it.G = parcel.readSerializable() as Int?
                    it.H = parcel.readSerializable() as Int?
                    it.I = parcel.readSerializable() as Int?
                    it.J = parcel.readSerializable() as Int?
                    it.K = parcel.readSerializable() as Int?
                    it.N = parcel.readSerializable() as Int?
                    it.L = parcel.readSerializable() as Int?
                    it.M = parcel.readSerializable() as Int?
                    it.E = parcel.readSerializable() as Boolean?
                    it.y = parcel.readSerializable() as Locale?
                    it.O = parcel.readSerializable() as Boolean?
                }
            }

            8 -> {
                // The url is read before the control code, which is the reverse of the
                // constructor's argument order.
                val url = parcel.readString()!!
                val controlCode = parcel.readInt()
                AppInfoTable(controlCode, url)
            }

            9 -> EventMessage(parcel)
            10 -> PictureFrame(parcel)
            11 -> VorbisComment(parcel)
            12 -> IcyHeaders(parcel)
            13 -> IcyInfo(parcel)
            14 -> ApicFrame(parcel)
            15 -> BinaryFrame(parcel)
            16 -> ChapterFrame(parcel)
            17 -> ChapterTocFrame(parcel)
            18 -> CommentFrame(parcel)
            19 -> GeobFrame(parcel)
            20 -> InternalFrame(parcel)
            21 -> MlltFrame(parcel)
            22 -> PrivFrame(parcel)
            23 -> {
                // id and values must be present, but description may be null. The values are
                // copied into a list.
                val id = parcel.readString()!!
                val description = parcel.readString()
                val values = parcel.createStringArray()!!
                TextInformationFrame(id, description, ListFactory.copyOf(values))
            }

            24 -> UrlLinkFrame(parcel)
            25 -> MdtaMetadataEntry(parcel)
            26 -> MotionPhotoMetadata(parcel)
            27 -> SmtaMetadataEntry(parcel)
            28 -> PrivateCommand(parcel)
            else -> SpliceInsertCommand(parcel)
        }
    }

    override fun newArray(size: Int): Array<out Any?> {
        return when (variant) {
            // Each array's element type matches the class that createFromParcel builds for the
            // same variant.
            0 -> arrayOfNulls<ParcelImpl>(size)
            1 -> arrayOfNulls<CreationTime>(size)
            2 -> arrayOfNulls<Mp4LocationData>(size)
            3 -> arrayOfNulls<DrmInitData>(size)
            4 -> arrayOfNulls<Config>(size)
            5 -> arrayOfNulls<CategoryResponse>(size)
            6 -> arrayOfNulls<WallpaperResponse>(size)
            7 -> arrayOfNulls<BadgeState.State>(size)
            8 -> arrayOfNulls<AppInfoTable>(size)
            9 -> arrayOfNulls<EventMessage>(size)
            10 -> arrayOfNulls<PictureFrame>(size)
            11 -> arrayOfNulls<VorbisComment>(size)
            12 -> arrayOfNulls<IcyHeaders>(size)
            13 -> arrayOfNulls<IcyInfo>(size)
            14 -> arrayOfNulls<ApicFrame>(size)
            15 -> arrayOfNulls<BinaryFrame>(size)
            16 -> arrayOfNulls<ChapterFrame>(size)
            17 -> arrayOfNulls<ChapterTocFrame>(size)
            18 -> arrayOfNulls<CommentFrame>(size)
            19 -> arrayOfNulls<GeobFrame>(size)
            20 -> arrayOfNulls<InternalFrame>(size)
            21 -> arrayOfNulls<MlltFrame>(size)
            22 -> arrayOfNulls<PrivFrame>(size)
            23 -> arrayOfNulls<TextInformationFrame>(size)
            24 -> arrayOfNulls<UrlLinkFrame>(size)
            25 -> arrayOfNulls<MdtaMetadataEntry>(size)
            26 -> arrayOfNulls<MotionPhotoMetadata>(size)
            27 -> arrayOfNulls<SmtaMetadataEntry>(size)
            28 -> arrayOfNulls<PrivateCommand>(size)
            else -> arrayOfNulls<SpliceInsertCommand>(size)
        }
    }
}
