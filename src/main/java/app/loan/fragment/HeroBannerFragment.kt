package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment HeroBannerFragment on HeroBanner.
 */
data class HeroBannerFragment(
  val __typename: String = "HeroBanner",
  val bannerTitle: String?,
  val subtitle: String?,
  val image: String?,
  val fullScreen: String?,
  val wrapInCard: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@HeroBannerFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@HeroBannerFragment.bannerTitle)
    writer.writeString(RESPONSE_FIELDS[2], this@HeroBannerFragment.subtitle)
    writer.writeString(RESPONSE_FIELDS[3], this@HeroBannerFragment.image)
    writer.writeString(RESPONSE_FIELDS[4], this@HeroBannerFragment.fullScreen)
    writer.writeString(RESPONSE_FIELDS[5], this@HeroBannerFragment.wrapInCard)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("bannerTitle", "title", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null),
        ResponseField.forString("image", "image", null, true, null),
        ResponseField.forString("fullScreen", "fullScreen", null, true, null),
        ResponseField.forString("wrapInCard", "wrapInCard", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment HeroBannerFragment on HeroBanner {
          |  __typename
          |  bannerTitle: title
          |  subtitle
          |  image
          |  fullScreen
          |  wrapInCard
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): HeroBannerFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val bannerTitle = readString(RESPONSE_FIELDS[1])
      val subtitle = readString(RESPONSE_FIELDS[2])
      val image = readString(RESPONSE_FIELDS[3])
      val fullScreen = readString(RESPONSE_FIELDS[4])
      val wrapInCard = readString(RESPONSE_FIELDS[5])
      HeroBannerFragment(__typename = __typename, bannerTitle = bannerTitle, subtitle = subtitle, image = image, fullScreen = fullScreen, wrapInCard = wrapInCard)
    }

    fun map(reader: ResponseReader): HeroBannerFragment = invoke(reader)
  }
}
