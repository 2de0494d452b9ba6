/*
 * Wraps an operation entry as an ads model and substitutes placeholder strings when data is null.
 * It defines equality over id, cover and uri, so OperationItem lists compare by content.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

class CCOperationAdsModel : AdsModel<CCOperationModel.Operation>() {
    companion object {
        const val EMPTY_COVER_URL = "empty_url"
        const val EMPTY_URI = "empty_uri"
        const val EMPTY_ID = "empty_id"
    }

    override fun getCover() = data?.coverUrl ?: EMPTY_COVER_URL

    override fun getId() = data?.id ?: EMPTY_ID

    private fun getUri() = data?.uri ?: EMPTY_URI

    /**
     * Two models with null data fall back to the same placeholders and are therefore equal;
     * hashCode combines the same three values, keeping it consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        return (other is CCOperationAdsModel) && ((this === other) || (getId() == other.getId() && getCover() == other.getCover() && getUri() == other.getUri()))
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + getId().hashCode()
        result = 31 * result + getCover().hashCode()
        result = 31 * result + getUri().hashCode()
        return result
    }
}
