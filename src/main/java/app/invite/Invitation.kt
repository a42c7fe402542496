package app.invite

class Invitation(private val invited: Int)
