package app.home

// What the Hilt fragment bases cast their component to; none of these fragments has @Inject fields.
interface HomeFragmentInjector
interface LiveListFragmentInjector
interface LoggedListFragmentInjector
interface SettingPageFragmentInjector
