package imecontent

import contentinfo.ContentInfoImpl

class ContentInfoWrapper(@JvmField val impl: ContentInfoImpl)
