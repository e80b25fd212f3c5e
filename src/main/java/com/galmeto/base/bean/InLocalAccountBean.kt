package com.galmeto.base.bean

/** A record kept on the phone per account (OperatorLocalAccountUtil). */
open class InLocalAccountBean {
    var account: String = ""
}
