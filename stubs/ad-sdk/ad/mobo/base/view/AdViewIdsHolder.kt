// Stand-in for the ad SDK (ad.mobo), an ad service that is not served here: it fills like a
// test-ad network, with plain placeholder ads and no network traffic.
package ad.mobo.base.view

class AdViewIdsHolder : AbsNativeDisplayView.AdViewIds {
    override var titleId = 0
    override var ctaId = 0
    override var iconId = 0
    override var descriptionId = 0
    override var contentId = 0
    override var tagId = 0
    override var choiceId = 0
}
