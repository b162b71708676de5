// Stand-in for a shrunk library name: the error for a state no branch knows (Kotlin's NoWhenBranchMatchedException).
package androidx.fragment.app

class i0_2 : NoWhenBranchMatchedException()
