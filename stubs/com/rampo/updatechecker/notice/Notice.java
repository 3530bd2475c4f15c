// Stand-in for the update-check library's notice kinds (the library is served by no registry here; see README).
package com.rampo.updatechecker.notice;

public enum Notice {
    DIALOG
}
