package com.obrilor.remotecontrol.widget.loadmore;

// Footer item shown while more items are loading.
public class LoadMoreFooter {
}
