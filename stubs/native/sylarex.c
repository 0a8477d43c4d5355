/* Stand-in for the native core libSylarex: an empty library so that SoLibraryInit can load it; no native method is called. */
