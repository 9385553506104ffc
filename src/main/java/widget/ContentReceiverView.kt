package widget

typealias ContentReceiverView = android.view.View
