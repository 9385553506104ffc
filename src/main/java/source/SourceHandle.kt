package source

interface SourceHandle
