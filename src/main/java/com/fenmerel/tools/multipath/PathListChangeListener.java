/*
 * A distinct Listener type accepted by addPathListChangeListener.
 */
package com.fenmerel.tools.multipath;

import org.eclipse.swt.widgets.Listener;

public interface PathListChangeListener extends Listener {
}
