package common

import app.base.BaseFragment

abstract class BaseSettingsFragment : BaseFragment()
