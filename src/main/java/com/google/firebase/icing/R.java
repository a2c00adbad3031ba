package com.google.firebase.icing;

@SuppressWarnings("all")
public final class R {
  private R() {}

  public static final class attr {
    public static final int allowShortcuts = 0x7f030027;
    public static final int contentProviderUri = 0x7f0300c7;
    public static final int corpusId = 0x7f0300d6;
    public static final int corpusVersion = 0x7f0300d7;
    public static final int defaultIntentAction = 0x7f0300e3;
    public static final int defaultIntentActivity = 0x7f0300e4;
    public static final int defaultIntentData = 0x7f0300e5;
    public static final int documentMaxAgeSecs = 0x7f0300ef;
    public static final int featureType = 0x7f030129;
    public static final int indexPrefixes = 0x7f030157;
    public static final int inputEnabled = 0x7f030159;
    public static final int noIndex = 0x7f0301eb;
    public static final int paramName = 0x7f0301f6;
    public static final int paramValue = 0x7f0301f7;
    public static final int perAccountTemplate = 0x7f0301fd;
    public static final int schemaOrgProperty = 0x7f030210;
    public static final int schemaOrgType = 0x7f030211;
    public static final int searchEnabled = 0x7f030216;
    public static final int searchLabel = 0x7f030219;
    public static final int sectionContent = 0x7f03021b;
    public static final int sectionFormat = 0x7f03021c;
    public static final int sectionId = 0x7f03021d;
    public static final int sectionType = 0x7f03021e;
    public static final int sectionWeight = 0x7f03021f;
    public static final int semanticallySearchable = 0x7f030223;
    public static final int settingsDescription = 0x7f030224;
    public static final int sourceClass = 0x7f030235;
    public static final int subsectionSeparator = 0x7f03024f;
    public static final int toAddressesSection = 0x7f0302a6;
    public static final int trimmable = 0x7f0302b0;
    public static final int userInputSection = 0x7f0302b4;
    public static final int userInputTag = 0x7f0302b5;
    public static final int userInputValue = 0x7f0302b6;

    private attr() {}
  }

  public static final class id {
    public static final int contact = 0x7f080084;
    public static final int date = 0x7f080092;
    public static final int demote_common_words = 0x7f0800a3;
    public static final int demote_rfc822_hostnames = 0x7f0800a4;
    public static final int email = 0x7f0800b4;
    public static final int html = 0x7f0800e7;
    public static final int icon_uri = 0x7f0800eb;
    public static final int index_entity_types = 0x7f0800f7;
    public static final int instant_message = 0x7f0800f9;
    public static final int intent_action = 0x7f0800fa;
    public static final int intent_activity = 0x7f0800fb;
    public static final int intent_data = 0x7f0800fc;
    public static final int intent_data_id = 0x7f0800fd;
    public static final int intent_extra_data = 0x7f0800fe;
    public static final int large_icon_uri = 0x7f080105;
    public static final int match_global_nicknames = 0x7f080113;
    public static final int omnibox_title_section = 0x7f080150;
    public static final int omnibox_url_section = 0x7f080151;
    public static final int plain = 0x7f08016b;
    public static final int rfc822 = 0x7f080196;
    public static final int text1 = 0x7f0801eb;
    public static final int text2 = 0x7f0801ec;
    public static final int thing_proto = 0x7f0801fb;
    public static final int url = 0x7f08022e;

    private id() {}
  }

  public static final class styleable {
    public static final int[] AppDataSearch = {
    };
    public static final int Corpus_contentProviderUri = 0;
    public static final int Corpus_corpusId = 1;
    public static final int Corpus_corpusVersion = 2;
    public static final int Corpus_documentMaxAgeSecs = 3;
    public static final int Corpus_perAccountTemplate = 4;
    public static final int Corpus_schemaOrgType = 5;
    public static final int Corpus_semanticallySearchable = 6;
    public static final int Corpus_trimmable = 7;
    public static final int[] Corpus = {
      0x7f0300c7, 0x7f0300d6, 0x7f0300d7, 0x7f0300ef,
      0x7f0301fd, 0x7f030211, 0x7f030223, 0x7f0302b0
    };
    public static final int FeatureParam_paramName = 0;
    public static final int FeatureParam_paramValue = 1;
    public static final int[] FeatureParam = {
      0x7f0301f6, 0x7f0301f7
    };
    public static final int GlobalSearchCorpus_allowShortcuts = 0;
    public static final int[] GlobalSearchCorpus = {
      0x7f030027
    };
    public static final int GlobalSearchSection_sectionContent = 0;
    public static final int GlobalSearchSection_sectionType = 1;
    public static final int[] GlobalSearchSection = {
      0x7f03021b, 0x7f03021e
    };
    public static final int GlobalSearch_defaultIntentAction = 0;
    public static final int GlobalSearch_defaultIntentActivity = 1;
    public static final int GlobalSearch_defaultIntentData = 2;
    public static final int GlobalSearch_searchEnabled = 3;
    public static final int GlobalSearch_searchLabel = 4;
    public static final int GlobalSearch_settingsDescription = 5;
    public static final int[] GlobalSearch = {
      0x7f0300e3, 0x7f0300e4, 0x7f0300e5, 0x7f030216,
      0x7f030219, 0x7f030224
    };
    public static final int IMECorpus_inputEnabled = 0;
    public static final int IMECorpus_sourceClass = 1;
    public static final int IMECorpus_toAddressesSection = 2;
    public static final int IMECorpus_userInputSection = 3;
    public static final int IMECorpus_userInputTag = 4;
    public static final int IMECorpus_userInputValue = 5;
    public static final int[] IMECorpus = {
      0x7f030159, 0x7f030235, 0x7f0302a6, 0x7f0302b4,
      0x7f0302b5, 0x7f0302b6
    };
    public static final int Section_indexPrefixes = 0;
    public static final int Section_noIndex = 1;
    public static final int Section_schemaOrgProperty = 2;
    public static final int Section_sectionFormat = 3;
    public static final int Section_sectionId = 4;
    public static final int Section_sectionWeight = 5;
    public static final int Section_subsectionSeparator = 6;
    public static final int[] Section = {
      0x7f030157, 0x7f0301eb, 0x7f030210, 0x7f03021c,
      0x7f03021d, 0x7f03021f, 0x7f03024f
    };
    public static final int SectionFeature_featureType = 0;
    public static final int[] SectionFeature = {
      0x7f030129
    };

    private styleable() {}
  }
}
