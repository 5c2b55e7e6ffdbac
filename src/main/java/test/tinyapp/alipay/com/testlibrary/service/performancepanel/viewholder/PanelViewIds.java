package test.tinyapp.alipay.com.testlibrary.service.performancepanel.viewholder;

/**
 * Ids of the views that the performance panel's holders look up in their item views.
 */
final class PanelViewIds {

    static final int headerLabelId = android.R.id.title;
    static final int itemTitleId = android.R.id.text1;
    static final int itemValueId = android.R.id.text2;

    private PanelViewIds() {
    }
}
