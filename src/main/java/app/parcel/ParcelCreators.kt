/*
 * A single Parcelable.Creator rebuilds many parcelable types. An integer variant, fixed at
 * construction, selects which type createFromParcel produces and which element type newArray
 * allocates. Most variants defer to that type's own CREATOR. Variants 4, 5, 6, 8 and 23 read
 * fields directly, so their read sequence must match the write sequence of the matching type field
 * for field. Both methods must keep the same variant-to-type mapping. Any variant outside 0 to 28,
 * negative ones included, falls through to SpliceInsertCommand.
 */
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
import com.google.common.collect.ImmutableList

/**
 * One instance serves exactly one type, since variant never changes after construction.
 */
class ParcelCreators(val variant: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (variant) {
            0 -> ParcelImpl.CREATOR.createFromParcel(parcel)
            1 -> CreationTime.CREATOR.createFromParcel(parcel)
            2 -> Mp4LocationData.CREATOR.createFromParcel(parcel)
            3 -> DrmInitData.CREATOR.createFromParcel(parcel)
            // Each nullable number is stored as a presence int followed by the value. A flag of 0
            // yields null and the value is not read, so the next read moves on to the following
            // field. Example: the ints 1, 7 give wallpaperVersion 7, while a single 0 gives null
            // and wallpaperUrl is read next. Named arguments are evaluated in the order written
            // here, so this textual order is the parcel order. showAdsFirst is true for any
            // non-zero stored int.
            4 -> Config(
                wallpaperVersion = if (parcel.readInt() == 0) null else parcel.readInt(),
                wallpaperUrl = parcel.readString(),
                categoryVersion = if (parcel.readInt() == 0) null else parcel.readInt(),
                categoryUrl = parcel.readString(),
                showAdsFirst = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                adsPlatform = parcel.readString(),
                admobInterstitialId = parcel.readString(),
                limitTime = if (parcel.readInt() != 0) parcel.readLong() else null
            )

            5 -> CategoryResponse(
                id = parcel.readString(),
                name = parcel.readString(),
                coverImage = parcel.readString(),
                number = if (parcel.readInt() == 0) null else parcel.readInt()
            )

            // duration and dateCreated follow the same presence-flag pattern, each followed by a
            // long when the flag is non-zero.
            6 -> WallpaperResponse(
                name = parcel.readString(),
                videoName = parcel.readString(),
                categoryName = parcel.readString(),
                path = parcel.readString(),
                duration = if (parcel.readInt() == 0) null else parcel.readLong(),
                dateCreated = if (parcel.readInt() != 0) parcel.readLong() else null
            )

            7 -> BadgeState.State.CREATOR.createFromParcel(parcel)

            8 -> {
                // The url is read before the control code even though the constructor takes them
                // in the opposite order; parcel order and parameter order are independent. A null
                // url throws immediately.
                val url = parcel.readString()!!
                val controlCode = parcel.readInt()
                AppInfoTable(controlCode, url)
            }

            9 -> EventMessage.CREATOR.createFromParcel(parcel)
            10 -> PictureFrame.CREATOR.createFromParcel(parcel)
            11 -> VorbisComment.CREATOR.createFromParcel(parcel)
            12 -> IcyHeaders.CREATOR.createFromParcel(parcel)
            13 -> IcyInfo.CREATOR.createFromParcel(parcel)
            14 -> ApicFrame.CREATOR.createFromParcel(parcel)
            15 -> BinaryFrame.CREATOR.createFromParcel(parcel)
            16 -> ChapterFrame.CREATOR.createFromParcel(parcel)
            17 -> ChapterTocFrame.CREATOR.createFromParcel(parcel)
            18 -> CommentFrame.CREATOR.createFromParcel(parcel)
            19 -> GeobFrame.CREATOR.createFromParcel(parcel)
            20 -> InternalFrame.CREATOR.createFromParcel(parcel)
            21 -> MlltFrame.CREATOR.createFromParcel(parcel)
            22 -> PrivFrame.CREATOR.createFromParcel(parcel)
            23 -> {
                // id and the values array must be present or the !! throws; description may be
                // null. The array is copied into an ImmutableList.
                val id = parcel.readString()!!
                val description = parcel.readString()
                val values = parcel.createStringArray()!!
                TextInformationFrame(id, description, ImmutableList.copyOf(values))
            }

            24 -> UrlLinkFrame.CREATOR.createFromParcel(parcel)
            25 -> MdtaMetadataEntry.CREATOR.createFromParcel(parcel)
            26 -> MotionPhotoMetadata.CREATOR.createFromParcel(parcel)
            27 -> SmtaMetadataEntry.CREATOR.createFromParcel(parcel)
            28 -> PrivateCommand.CREATOR.createFromParcel(parcel)
            else -> SpliceInsertCommand.CREATOR.createFromParcel(parcel)
        }
    }

    /**
     * Returns an all-null array of the requested length whose element type matches the type that
     * createFromParcel builds for the same variant.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (variant) {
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
