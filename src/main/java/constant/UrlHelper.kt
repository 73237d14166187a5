package constant

import http.ApiUrls

/** Addresses of the H5 pages, on the same server as the API. */
object UrlHelper {
    fun userAgreementUrl() = ApiUrls.url("h5/user-agreement")
    fun privacyPolicyUrl() = ApiUrls.url("h5/privacy-policy")
    fun thirdAboutUrl() = ApiUrls.url("h5/about-3")
    fun fourthAboutUrl() = ApiUrls.url("h5/about-4")
    fun fifthAboutUrl() = ApiUrls.url("h5/about-5")
    fun sixthAboutUrl() = ApiUrls.url("h5/about-6")
    fun getHelpUrl() = ApiUrls.url("h5/help")
}
